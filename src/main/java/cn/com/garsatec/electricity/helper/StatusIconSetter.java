/*
 * Maps device status codes and scene icon names, both given as strings, to drawable resources on
 * an ImageView. setStatusIcon clears the image for any code it does not recognise. setSceneIcon
 * has no default case, so an unknown name leaves the current image in place.
 */
package cn.com.garsatec.electricity.helper;

import android.widget.ImageView;

import cn.com.garsatec.electricity.R;

public class StatusIconSetter {
    
    /**
     * The code must be exact decimal text: "05" or " 5" match no case and fall to the default. A
     * null statusId throws NullPointerException, because a switch on a String calls hashCode.
     */
    public static void setStatusIcon(ImageView imageView, String statusId) {
        switch (statusId) {
            // Codes 0 through 3 share the elec_1 drawable, so they cannot be told apart on screen.
            case "0":
            case "1":
            case "2":
            case "3":
                imageView.setImageResource(R.drawable.elec_1);
                break;
            // From 4 to 23, each code n shows drawable elec_n; for example "17" shows elec_17.
            case "4":
                imageView.setImageResource(R.drawable.elec_4);
                break;
            case "5":
                imageView.setImageResource(R.drawable.elec_5);
                break;
            case "6":
                imageView.setImageResource(R.drawable.elec_6);
                break;
            case "7":
                imageView.setImageResource(R.drawable.elec_7);
                break;
            case "8":
                imageView.setImageResource(R.drawable.elec_8);
                break;
            case "9":
                imageView.setImageResource(R.drawable.elec_9);
                break;
            case "10":
                imageView.setImageResource(R.drawable.elec_10);
                break;
            case "11":
                imageView.setImageResource(R.drawable.elec_11);
                break;
            case "12":
                imageView.setImageResource(R.drawable.elec_12);
                break;
            case "13":
                imageView.setImageResource(R.drawable.elec_13);
                break;
            case "14":
                imageView.setImageResource(R.drawable.elec_14);
                break;
            case "15":
                imageView.setImageResource(R.drawable.elec_15);
                break;
            case "16":
                imageView.setImageResource(R.drawable.elec_16);
                break;
            case "17":
                imageView.setImageResource(R.drawable.elec_17);
                break;
            case "18":
                imageView.setImageResource(R.drawable.elec_18);
                break;
            case "19":
                imageView.setImageResource(R.drawable.elec_19);
                break;
            case "20":
                imageView.setImageResource(R.drawable.elec_20);
                break;
            case "21":
                imageView.setImageResource(R.drawable.elec_21);
                break;
            case "22":
                imageView.setImageResource(R.drawable.elec_22);
                break;
            case "23":
                imageView.setImageResource(R.drawable.elec_23);
                break;
            // Code 24 breaks the elec_n pattern and shows control_details_socket instead.
            case "24":
                imageView.setImageResource(R.drawable.control_details_socket);
                break;
            // Codes 25 to 27 return to the elec_n pattern.
            case "25":
                imageView.setImageResource(R.drawable.elec_25);
                break;
            case "26":
                imageView.setImageResource(R.drawable.elec_26);
                break;
            case "27":
                imageView.setImageResource(R.drawable.elec_27);
                break;
            // Code 28 reuses elec_5, so it looks the same as code 5.
            case "28":
                imageView.setImageResource(R.drawable.elec_5);
                break;
            // Any other value, including codes above 28, sets a null drawable, so the icon from a
            // previous call is not left showing.
            default:
                imageView.setImageDrawable(null);
                break;
        }
    }

    /**
     * Accepts only the exact names sceneicon_0 to sceneicon_11, each mapped to the drawable with
     * the same name. A null argument throws NullPointerException.
     */
    public static void setSceneIcon(ImageView imageView, String sceneIconString) {
        switch (sceneIconString) {
            case "sceneicon_0":
                imageView.setImageResource(R.drawable.sceneicon_0);
                break;
            case "sceneicon_1":
                imageView.setImageResource(R.drawable.sceneicon_1);
                break;
            case "sceneicon_2":
                imageView.setImageResource(R.drawable.sceneicon_2);
                break;
            case "sceneicon_3":
                imageView.setImageResource(R.drawable.sceneicon_3);
                break;
            case "sceneicon_4":
                imageView.setImageResource(R.drawable.sceneicon_4);
                break;
            case "sceneicon_5":
                imageView.setImageResource(R.drawable.sceneicon_5);
                break;
            case "sceneicon_6":
                imageView.setImageResource(R.drawable.sceneicon_6);
                break;
            case "sceneicon_7":
                imageView.setImageResource(R.drawable.sceneicon_7);
                break;
            case "sceneicon_8":
                imageView.setImageResource(R.drawable.sceneicon_8);
                break;
            case "sceneicon_9":
                imageView.setImageResource(R.drawable.sceneicon_9);
                break;
            case "sceneicon_10":
                imageView.setImageResource(R.drawable.sceneicon_10);
                break;
            case "sceneicon_11":
                imageView.setImageResource(R.drawable.sceneicon_11);
                break;
        }
    }
}
