// Stand-in for the maker's start-up library (com.robining.games.frame.startup.StartUpContext): it
// holds the application context, which GameApp hands over in onCreate.
package com.robining.games.frame.startup;

import android.content.Context;

public final class StartUpContext {
    public static final StartUpContext INSTANCE = new StartUpContext();
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }
}
