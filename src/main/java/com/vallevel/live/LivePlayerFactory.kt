/*
 * Keeps one TXLivePlayer per Application: getPlayerInstance first resolves any given context to
 * its Application, then returns the cached player for that key or creates and stores a new one, so
 * every caller in the same process shares the player.
 */
package com.vallevel.live

import android.app.Application
import android.content.Context
import android.content.ContextWrapper

import com.tencent.rtmp.TXLivePlayer

internal class LivePlayerFactory private constructor() {

    companion object {

        private val managedPlayers: HashMap<Context, TXLivePlayer> = hashMapOf()

        fun getPlayerInstance(applicationContext: Context): TXLivePlayer {
            val context = getApplicationContext(applicationContext)
            var player = managedPlayers[context]
            if (player == null) {
                player = TXLivePlayer(context)
                managedPlayers[context] = player
            }
            return player
        }

        private fun getApplicationContext(baseContext: Context): Application {
            var context = baseContext
            // Unwraps only while the context is a ContextWrapper that isn't yet the Application; a
            // Context that is neither ends the loop and falls into the exception below.
            while (context !is Application && context is ContextWrapper) {
                context = context.applicationContext
            }
            if (context is Application) {
                return context
            } else {
                throw IllegalArgumentException("Need a application context, but got: $baseContext")
            }
        }
    }
}
