/*
 * Inflates a header and a WebView, loads argument "url" with JavaScript enabled, and pops itself
 * when the back button is tapped.
 */
package com.lanvilor.browz.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanvilor.browz.R;

/**
 * Shows the page at argument "url" in a WebView under the header "title"; back pops it.
 */
public class SocialFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social, container, false);
        ((TextView) view.findViewById(R.id.title_text)).setText(getArguments().getString("title"));
        view.findViewById(R.id.back_button).setOnClickListener(this);
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return view;
    }

    @Override
    public void onClick(View v) {
        getFragmentManager().popBackStack();
    }
}
