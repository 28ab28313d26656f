/*
 * Wraps the player under "userLoginByIdResult" from the login-by-id reply.
 */
package com.privonia.service.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelUserLoginIdResult {

    @SerializedName("userLoginByIdResult")
    @Expose
    private ModelPlayer player;

    /**
     * Because of this preset, a reply without that key yields an empty player (Id 0, null strings)
     * rather than null.
     */
    public ModelUserLoginIdResult() {
        player = new ModelPlayer();
    }

    public ModelPlayer getPlayer() {
        return player;
    }

    public void setPlayer(ModelPlayer player) {
        this.player = player;
    }
}
