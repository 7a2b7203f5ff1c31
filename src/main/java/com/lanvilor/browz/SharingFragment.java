/*
 * Builds a plain-text ACTION_SEND intent from its arguments, opens the chooser and pops itself
 * straight away, so it never shows a view of its own.
 */
package com.lanvilor.browz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanvilor.browz.utils.Const;

/**
 * Shares the given name and link through the system share sheet, then pops itself. Reads
 * "name"/"productOrTreatmentUrl" or, failing those, SHARETITLE/SHAREONLINEURL.
 */
public class SharingFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Bundle.getString with a default falls back when the key is absent or null, so "name"
        // wins over SHARETITLE, which wins over "".
        String name = args.getString("name", args.getString(Const.Gateway.SHARETITLE, ""));
        String link = args.getString("productOrTreatmentUrl", args.getString(Const.Gateway.SHAREONLINEURL, ""));
        // For name "Tint" and an empty link the text is just "Tint". With a link present, the link
        // goes on a second line.
        String text = (link == null || link.isEmpty()) ? name : name + "\n" + link;

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, name);
        share.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(share, getString(R.string.share_via)));
        getFragmentManager().popBackStack();
    }
}
