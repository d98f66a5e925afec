/*
 * Local search request whose filters default to "*", with target IP and port starting as null.
 */
package cn.com.garsatec.electricity.protocol;

public class SearchRequest {
    public String searchType = "local_search";
    public String ipFilter = "*";
    public String deviceFilter = "*";

    public String targetIp;
    public String targetPort;
}
