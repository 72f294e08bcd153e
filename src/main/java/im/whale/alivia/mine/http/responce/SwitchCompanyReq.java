/*
 * Body of UserApi.switchCompany; it names one company by its id.
 */
package im.whale.alivia.mine.http.responce;

public class SwitchCompanyReq {
    public String company_id;
}
