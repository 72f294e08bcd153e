/*
 * Marker type that lets requestFlow and requestFlowNotBapi extend any Retrofit service interface
 * declaring it.
 */
package im.whale.isd.common.http

interface BaseApi
