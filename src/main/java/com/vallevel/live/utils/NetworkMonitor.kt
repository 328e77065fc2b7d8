/*
 * Reports Wi-Fi and cellular connectivity changes to an OnWifiConnectivityStateChanged callback
 * until the given LifecycleOwner reaches ON_DESTROY. Below API 23, a NetworkStateReceiver listens
 * for CONNECTIVITY_ACTION broadcasts. From API 23, the active network is reported at once, and
 * then a NetworkCallback reports each network gained or lost. In both cases a
 * LifecycleEventObserver handles teardown and removes itself after unregistering. The capability
 * helpers classify a network by transport and return false when no capabilities can be read.
 */
package com.vallevel.live.utils

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.core.net.ConnectivityManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class NetworkMonitor {
    /**
     * Each event passes one Boolean, and every event that is not classed as Wi-Fi is delivered
     * through onCellularStateChanged.
     */
    interface OnWifiConnectivityStateChanged {
        fun onWifiStateChanged(isConnected: Boolean)

        fun onCellularStateChanged(isConnected: Boolean)
    }

    /**
     * Classifies each connectivity broadcast by the NetworkInfo it carries. With no NetworkInfo
     * the event reads as neither Wi-Fi nor connected, so onCellularStateChanged(false) is called.
     */
    private class NetworkStateReceiver(private val callback: OnWifiConnectivityStateChanged) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.action != ConnectivityManager.CONNECTIVITY_ACTION) {
                return
            }
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = ConnectivityManagerCompat.getNetworkInfoFromBroadcast(connectivityManager, intent)
            val isWifi = networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI
            val isConnected = networkInfo != null && networkInfo.isConnected
            if (isWifi) {
                callback.onWifiStateChanged(isConnected)
            } else {
                callback.onCellularStateChanged(isConnected)
            }
        }
    }

    companion object {
        fun registerWifiStateChangeCallback(lifecycleOwner: LifecycleOwner,
                                            context: Context,
                                            callback: OnWifiConnectivityStateChanged) {
            // activeNetwork needs API 23, so older devices fall back to the broadcast receiver.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                val receiver = NetworkStateReceiver(callback)
                val filter = IntentFilter()
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                context.registerReceiver(receiver, filter)
                val monitor = object: LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        // Unregistering once at ON_DESTROY and then removing this observer keeps
                        // the receiver from outliving the owner and stops later events from
                        // reaching it.
                        if (source == lifecycleOwner && event == Lifecycle.Event.ON_DESTROY) {
                            context.unregisterReceiver(receiver)
                            source.lifecycle.removeObserver(this)
                        }
                    }
                }
                lifecycleOwner.lifecycle.addObserver(monitor)
            } else {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Initial report: with no active network the capabilities are null, so both checks
                // are false and onCellularStateChanged(false) is sent. An active Wi-Fi network
                // lacking NET_CAPABILITY_INTERNET gives onWifiStateChanged(false).
                val activeNetwork = connectivityManager.activeNetwork
                val isConnected = isNetworkAvailable(connectivityManager, activeNetwork)
                val isWifi = isWifiNetwork(connectivityManager, activeNetwork)
                if (isWifi) {
                    callback.onWifiStateChanged(isConnected)
                } else {
                    // Cellular counts as connected only if the active network has internet and a
                    // cellular transport, so an active Ethernet network reports false here.
                    callback.onCellularStateChanged(isConnected && isCellularNetwork(connectivityManager, activeNetwork))
                }
                // A network matches if it has any one of the listed transports, and it must also
                // offer internet.
                val request = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build()
                val networkCallback = object : ConnectivityManager.NetworkCallback() {
                    // Holds networks classed as Wi-Fi in onAvailable, so onLost can recognise them
                    // when their capabilities may no longer be readable.
                    private val wifiNetworks = HashSet<Network>()

                    override fun onAvailable(network: Network) {
                        super.onAvailable(network)
                        val isWifi = isWifiNetwork(connectivityManager, network)
                        if (isWifi) {
                            wifiNetworks.add(network)
                            callback.onWifiStateChanged(true)
                        } else {
                            // If capabilities cannot be read, the network is reported as cellular
                            // false even though it has just become available.
                            val isCellular = isCellularNetwork(connectivityManager, network)
                            callback.onCellularStateChanged(isCellular)
                        }
                    }

                    // If the lost network was not seen as Wi-Fi when it became available and does
                    // not read back as Wi-Fi, it is reported as a cellular loss.
                    override fun onLost(network: Network) {
                        super.onLost(network)
                        // remove runs first, so the entry is always dropped and the set does not
                        // keep lost networks.
                        val isWifi = wifiNetworks.remove(network) || isWifiNetwork(connectivityManager, network)
                        if (isWifi) {
                            callback.onWifiStateChanged(false)
                        } else {
                            callback.onCellularStateChanged(false)
                        }
                    }
                }
                // Registering delivers onAvailable for networks that already match, so the
                // callback can receive the state just reported above a second time.
                connectivityManager.registerNetworkCallback(request, networkCallback)
                val monitor = object: LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (source == lifecycleOwner && event == Lifecycle.Event.ON_DESTROY) {
                            connectivityManager.unregisterNetworkCallback(networkCallback)
                            source.lifecycle.removeObserver(this)
                        }
                    }
                }
                lifecycleOwner.lifecycle.addObserver(monitor)
            }
        }
        
        /**
         * getNetworkCapabilities gives null for a null or unknown network, and the == true
         * comparison turns that into false; the same holds for both transport checks below.
         */
        @TargetApi(23)
        private fun isNetworkAvailable(cm: ConnectivityManager, network: Network?): Boolean {
            return cm.getNetworkCapabilities(network)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }

        @TargetApi(23)
        fun isCellularNetwork(cm: ConnectivityManager, network: Network?): Boolean {
            return cm.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
        }

        @TargetApi(23)
        fun isWifiNetwork(cm: ConnectivityManager, network: Network?): Boolean {
            return cm.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        }
    }
}
