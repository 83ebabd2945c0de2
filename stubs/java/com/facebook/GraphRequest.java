/*
 * Stand-in for the Facebook SDK's Graph request. A GET answers the JSON file that the graph folder
 * (FacebookSdk) holds for the path, "<folder><path>.json", or no JSON where there is none. A POST
 * is recorded by printing it with its parameters, and answers success.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(this::executeAndWait);
    }

    public void executeAndWait() {
        JSONObject json = null;
        try {
            if (httpMethod == HttpMethod.POST) {
                System.out.println("Facebook POST " + graphPath + " " + parameters);
                json = new JSONObject().put("success", true);
            }
            else {
                File file = new File(FacebookSdk.graphFolder, graphPath + ".json");
                if (FacebookSdk.graphFolder != null && file.isFile())
                    json = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            }
        } catch (IOException | JSONException e) {
            System.out.println("Facebook " + httpMethod + " " + graphPath + " failed: " + e);
        }
        callback.onCompleted(new GraphResponse(json));
    }
}
