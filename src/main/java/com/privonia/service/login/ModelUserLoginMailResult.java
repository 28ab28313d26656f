/*
 * Wraps the player under "userLoginByMailResult" from the login-by-mail reply.
 */
package com.privonia.service.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelUserLoginMailResult {

    @SerializedName("userLoginByMailResult")
    @Expose
    private ModelPlayer player;

    /**
     * Because of this preset, a reply without that key yields an empty player (Id 0, null strings)
     * rather than null.
     */
    public ModelUserLoginMailResult() {
        player = new ModelPlayer();
    }

    public ModelPlayer getPlayer() {
        return player;
    }

    public void setPlayer(ModelPlayer player) {
        this.player = player;
    }
}
