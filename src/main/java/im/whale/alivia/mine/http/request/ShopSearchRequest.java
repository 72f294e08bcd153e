package im.whale.alivia.mine.http.request;

/**
 * An empty keyword searches all shops (and refreshes the all-shops cache).
 */
public class ShopSearchRequest {
    public String keyword;
    public String user_id;
}
