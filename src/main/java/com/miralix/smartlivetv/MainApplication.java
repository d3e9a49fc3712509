/*
 * Keeps app-wide state in memory for the life of the process: a splash flag starting true and an
 * initial token starting empty, each with a getter and setter.
 */
package com.miralix.smartlivetv;

import android.app.Application;

public class MainApplication extends Application {

    private boolean splash = true;

    private String initialToken = "";

    public boolean getSplash(){
        return splash;
    }

    public void setSplash(boolean loaded){
        splash = loaded;
    }

    public String getInitialToken() {
        return initialToken;
    }

    public void setInitialToken(String token){
        initialToken = token;
    }
}
