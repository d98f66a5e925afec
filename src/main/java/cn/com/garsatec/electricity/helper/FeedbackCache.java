/*
 * Keeps one feedback draft in static fields, so it is shared by every caller and lasts until the
 * process ends; nothing here writes it to storage. saveCache replaces all three values at once,
 * and the getters return them as stored, null until the first save.
 */
package cn.com.garsatec.electricity.helper;

import java.util.ArrayList;

/**
 * The feedback draft (question, phone, photo paths) kept while the app runs.
 */
public class FeedbackCache {
    private static String question;
    private static String phone;
    private static ArrayList<String> photos;

    public static String getQuestion() {
        return question;
    }

    public static String getPhone() {
        return phone;
    }

    public static ArrayList<String> getPhotos() {
        return photos;
    }

    public static void saveCache(String question, String phone, ArrayList<String> photos) {
        FeedbackCache.question = question;
        FeedbackCache.phone = phone;
        // Copies the list, so later changes to the caller's list do not reach the draft; getPhotos
        // returns this copy itself, so changes made through it do. A null list stays null.
        FeedbackCache.photos = photos == null ? null : new ArrayList<>(photos);
    }
}
