/*
 * Request model for sending one ingredient: Gson writes ingredientId under the JSON key
 * "ingredient_id".
 */
package com.lanvilor.browz.model.PostModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostIngredient {
    /**
     * An Integer rather than an int, so an id that was never set stays null instead of 0.
     */
    @Expose
    @SerializedName("ingredient_id")
    private Integer ingredientId;

    public Integer getIngredientId() {
        return ingredientId;
    }

    public void setIngredientId(Integer ingredientId) {
        this.ingredientId = ingredientId;
    }
}
