/*
 * Tracks network connectivity in companion state that a ConnectivityManager callback updates, and
 * reports it as a NetworkTypeEnum, as its int code, or as a log label. registerNetworkCallback
 * must run before the getters mean anything; until then they report UNAVAILABLE. The callback
 * keeps the set of networks reported available, so a lost network clears availability only when no
 * other network is left. It records the transport type only from validated capability updates.
 * isWifiConnect and isMobileConnect do not use this state; they query the per-type NetworkInfo
 * directly.
 */
package im.whale.isd.common.utils

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.util.Log

/**
 * 通过网络回调监听网络状态变化
 */
class AppNetworkUtils {

    /**
     * type is the int code returned for tracking and matched for log labels; the callback here
     * only ever sets WIFI, CELLULAR or UNKNOWN.
     */
    enum class NetworkTypeEnum(val type:Int){
        UNAVAILABLE(0),  //不可用
        UNKNOWN(1), //未知情况，不是wifi网络也不是移动网络
        WIFI(2),
        CELLULAR(3),
        NONE(4),
        NO_PERMISSION(5)
    }

    /**
     * Several matching networks can be up at once, for example Wi-Fi and cellular, which is why
     * availability is tracked as a set rather than a single flag.
     */
    class LocalNetworkCallback : ConnectivityManager.NetworkCallback() {
        //网络可用
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // The flag stays set while any network the request matches is up.
            availableNetworks.add(network)
            isNetworkAvailable = true
        }

        //网络断开
        override fun onLost(network: Network) {
            super.onLost(network)
            availableNetworks.remove(network)
            // Example: Wi-Fi and cellular are both available and Wi-Fi is lost; the set still
            // holds cellular, so the flag stays true.
            isNetworkAvailable = availableNetworks.isNotEmpty()
        }

        //没有网络
        override fun onUnavailable() {
            super.onUnavailable()
            // Clears the flag but leaves the set untouched.
            isNetworkAvailable = false
        }

        //网络类型
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            //是否可上网
            if(networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)){
                // An unvalidated update leaves the previous type in place. Wi-Fi is checked first,
                // so a network with both transports counts as WIFI. The type is shared across all
                // networks, so the last validated update from any network wins, and onLost does
                // not reset it.
                networkType =  if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
                    NetworkTypeEnum.WIFI
                } else if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)){
                    NetworkTypeEnum.CELLULAR
                } else {
                    NetworkTypeEnum.UNKNOWN
                }
            }
        }
    }

    /**
     * Shared by all callers and by every registered LocalNetworkCallback; registering twice adds a
     * second callback that writes the same fields.
     */
    companion object {
        const val TAG: String = "network-util"
        /** 记录是否有网络，无网络当做无网处理 */
        private var isNetworkAvailable = false
        /** The networks reported available and not yet lost */
        private val availableNetworks = mutableSetOf<Network>()
        /** 当前的网络类型-默认未知 */
        private var networkType = NetworkTypeEnum.UNKNOWN

        @JvmStatic
        fun getNetworkStatus(): NetworkTypeEnum {
            // Availability takes priority over type, so a leftover WIFI type is hidden while no
            // network is available.
            return if(!isNetworkAvailable){
                NetworkTypeEnum.UNAVAILABLE
            } else {
                networkType
            }
        }

        @JvmStatic
        fun getNetworkStatusForLog():String{
            val status = if(!isNetworkAvailable){
                NetworkTypeEnum.UNAVAILABLE.type
            } else {
                networkType.type
            }
            // UNKNOWN (1) has no branch of its own and falls through to the else label.
            return when(status){
                NetworkTypeEnum.UNAVAILABLE.type -> {
                    "不可用"
                }
                NetworkTypeEnum.WIFI.type -> {
                    "Wifi"
                }
                NetworkTypeEnum.CELLULAR.type -> {
                    "蜂窝"
                }
                NetworkTypeEnum.NONE.type -> {
                    "NONE"
                }
                NetworkTypeEnum.NO_PERMISSION.type -> {
                    "NO_PERMISSION"
                }
                else -> {
                    "未知"
                }
            }
        }

        @JvmStatic
        fun getNetworkStatusForTrack():Int{
            return if(!isNetworkAvailable){
                NetworkTypeEnum.UNAVAILABLE.type
            } else {
                networkType.type
            }
        }

        /**
         * 注册网络状态变化的监听
         */
        @JvmStatic
        fun registerNetworkCallback(app: Application){
            try{
                // A null manager makes registration a silent no-op; exceptions are logged and
                // swallowed, leaving the state at its defaults.
                val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                manager?.registerNetworkCallback(NetworkRequest.Builder().build(),
                    LocalNetworkCallback())
            } catch (e: Exception){
                Log.e(TAG,"registerNetworkCallback failed",e)
            }
        }

        fun isWifiConnect(ctx: Context): Boolean {
            return try {
                val connectivityManager: ConnectivityManager = ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // The !! turns a null NetworkInfo into an exception, which the catch maps to
                // false, like any other failure.
                val wifiInfo: NetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)!!
                wifiInfo.isAvailable && wifiInfo.isConnected
            } catch (e: Exception) {
                false
            }
        }

        fun isMobileConnect(ctx: Context): Boolean {
            return try {
                val connectivityManager: ConnectivityManager = ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Same pattern as isWifiConnect, but for the mobile type.
                val mMobileInfo: NetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!!
                mMobileInfo.isAvailable && mMobileInfo.isConnected
            } catch (e: Exception) {
                false
            }
        }
    }
}
