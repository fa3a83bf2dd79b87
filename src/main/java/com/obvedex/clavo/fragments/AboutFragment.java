/*
 * Shows the about screen. The layout is inflated, the binder fills the view fields, the rows are
 * tinted with colours from the shared theme, and each of four rows opens its own activity with a
 * right-to-left slide. The arrow image is chosen by adding the saved theme name to a drawable
 * name. The FAQ and support rows are wired but hidden. The toolbar title view belongs to the host
 * activity: it is looked up in onCreateView and written in onResume, so onCreateView must run
 * first.
 */
package com.obvedex.clavo.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvedex.clavo.AppSupportActivity;
import com.obvedex.clavo.FaqsActivity;
import com.obvedex.clavo.PrivacyPolicyActivity;
import com.obvedex.clavo.R;
import com.obvedex.clavo.TermsAndConditionsActivity;
import com.obvedex.clavo.base.BaseFragment;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.util.SharedPreference;

public class AboutFragment extends BaseFragment {
    @Bind(R.id.app_faqs)
    LinearLayout faqButton;
    @Bind(R.id.textFaq)
    TextView textFaq;
    @Bind(R.id.app_terms)
    LinearLayout termsButton;
    @Bind(R.id.textTerms)
    TextView textTerms;
    @Bind(R.id.app_support)
    LinearLayout supportButton;
    @Bind(R.id.textSpport)
    TextView textSpport;
    @Bind(R.id.privacyLayout)
    LinearLayout privacyLayout;
    @Bind(R.id.privacyText)
    TextView privacyText;
    TextView toolbarTitle;
    SharedPreference preference;
    @Bind(R.id.privacyImage)
    ImageView privacyImage;
    @Bind(R.id.termsImage)
    ImageView termsImage;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View root = inflater.inflate(R.layout.fragment_about_app, container, false);
        // Must come before any bound field is used below, because until then those fields are
        // null.
        ButterKnife.bind(this, root);
        preference = new SharedPreference(getActivity());
        Resources res = getResources();
        // The drawable is found by name, so a saved theme named Dark makes the lookup ask for
        // blue_arrow3xDark in this package; getIdentifier returns 0 when no drawable has that
        // name.
        String themeName = preference.getCurrentTheme();
        int arrowImageId = 0;
        if (res != null) {
            arrowImageId = res.getIdentifier("blue_arrow3x" + themeName, "drawable", getActivity().getPackageName());
        }
        privacyImage.setImageResource(arrowImageId);
        termsImage.setImageResource(arrowImageId);
        // Searches the activity's view tree rather than this fragment's root, because the title
        // bar sits in the host layout.
        toolbarTitle = (TextView)getActivity().findViewById(R.id.toolbarTitle);
        textSpport.setTextColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        faqButton.setBackgroundColor(ThemeModel.getInstance().getButtonsBGColor().getHexColor());
        // The click listener below is still attached, but it cannot fire while the row stays gone.
        faqButton.setVisibility(View.GONE);
        faqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),FaqsActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });

        termsButton.setBackgroundColor(ThemeModel.getInstance().getButtonsBGColor().getHexColor());
        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),TermsAndConditionsActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });

        supportButton.setBackgroundColor(ThemeModel.getInstance().getButtonsBGColor().getHexColor());
        supportButton.setVisibility(View.GONE);
        supportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),AppSupportActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

            }
        });

        // Unlike the other three rows, the privacy row uses the secondary colour rather than the
        // button colour as its background.
        privacyLayout.setBackgroundColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),PrivacyPolicyActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });
        return root;
    }


    @Override
    public String getViewName() {
        return null;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title is set again after returning from any of the
        // activities opened above; it needs toolbarTitle from onCreateView.
        toolbarTitle.setText(getString(R.string.aboutus));
    }

}
