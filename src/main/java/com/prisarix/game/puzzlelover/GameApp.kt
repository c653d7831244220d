package com.prisarix.game.puzzlelover

import android.app.Application
import com.gamekit.core.ads.AdManager
import com.robining.games.frame.startup.StartUpContext

/**
 * The application: hands its context to the start-up context and owns the ad manager that
 * AdController reaches.
 */
class GameApp : Application() {
    override fun onCreate() {
        super.onCreate()
        StartUpContext.INSTANCE.setContext(this)
        adManager = AdManager(this)
    }

    companion object {
        lateinit var adManager: AdManager
            private set
    }
}
