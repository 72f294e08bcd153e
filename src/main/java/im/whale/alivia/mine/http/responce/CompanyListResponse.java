package im.whale.alivia.mine.http.responce;

import im.whale.isd.common.http.RestResponse;

/**
 * Reply of UserApi.getAllCompany, cached as its raw text and sent with event 13010.
 */
public class CompanyListResponse extends RestResponse {
}
