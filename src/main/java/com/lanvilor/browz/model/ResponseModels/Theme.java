/*
 * Holds three strings read from the capitalised JSON keys "Label", "Text" and "Heading".
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Theme {
    @SerializedName("Label")
    @Expose
    private String Label;
    @SerializedName("Text")
    @Expose
    private String Text;
    @SerializedName("Heading")
    @Expose
    private String Heading;

    public String getLabel() {
        return Label;
    }

    public void setLabel(String Label) {
        this.Label = Label;
    }

    public String getText() {
        return Text;
    }

    public void setText(String Text) {
        this.Text = Text;
    }

    public String getHeading() {
        return Heading;
    }

    public void setHeading(String Heading) {
        this.Heading = Heading;
    }
}
