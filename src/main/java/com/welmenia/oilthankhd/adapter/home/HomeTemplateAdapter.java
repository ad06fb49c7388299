/*
 * Renders the home page as a vertical list of template sections, one row per TemplatesBean in the
 * shared templates list, which setTemplates replaces and announces with notifyDataSetChanged. Each
 * bean's templatesId is both the view type and the switch key: onCreateViewHolder turns it into
 * one of ten layouts and holders, and onBindViewHolder casts the holder back to the same class.
 * Binding sets header visibility from showStatus, then either loads picture URLs into a fixed set
 * of image slots (types 1 to 8) or fills a nested grid with a child adapter (types 9 and 10). Taps
 * go back through getAdapterPosition into templates, and openLink forwards them to the fragment's
 * handleItemJump.
 */
package com.welmenia.oilthankhd.adapter.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.bean.home.TemplatesBean;
import com.welmenia.oilthankhd.bean.home.TemplatesListBean;
import com.welmenia.oilthankhd.fragment.HomeNewFragment;
import com.welmenia.oilthankhd.tools.ImageLoader;
import com.frame.utils.LogUtils;

import java.util.ArrayList;

/**
 * Raw RecyclerView.Adapter, so every holder arrives as a plain RecyclerView.ViewHolder. The casts
 * in onBindViewHolder are correct only while getItemViewType and onCreateViewHolder agree on the
 * same id-to-holder mapping; adding a template means adding matching cases in all three places.
 */
public class HomeTemplateAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate every row layout, to load images, and to build the nested grid managers and
     * child adapters for types 9 and 10.
     */
    private Context context;

    /**
     * Backing data shared by the adapter methods and by every inner holder's onClick, which index
     * it by adapter position. It stays null until setTemplates is called, and the methods treat
     * null as an empty list.
     */
    private ArrayList<TemplatesBean> templates;

    /**
     * Receiver of every jump through openLink. It is also handed to the nested grid adapters of
     * types 9 and 10.
     */
    private HomeNewFragment fragment;

    /**
     * Leaves templates null, so the list shows no rows until setTemplates supplies data.
     */
    public HomeTemplateAdapter(Context context, HomeNewFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }


    /**
     * Stores the caller's list reference as is and rebinds every row. Changes the caller makes to
     * that list later are visible to the adapter without any notification, so callers should call
     * this again after changing it.
     */
    public void setTemplates(ArrayList<TemplatesBean> templates) {
        this.templates = templates;
        notifyDataSetChanged();
    }


    /**
     * A null list counts as zero rows. This lets the RecyclerView query the adapter safely before
     * setTemplates has run.
     */
    @Override
    public int getItemCount() {
        if (templates == null) {
            return 0;
        }
        return templates.size();
    }

    /**
     * The view type is the bean's templatesId itself, not a lookup key. For example, a bean with
     * templatesId 4 yields type 4, which onCreateViewHolder maps to template_four_item and
     * TemplateFourViewHolder. The -1 fallback applies only to an empty or null list, when
     * getItemCount is already 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (templates != null && templates.size() > 0) {
            // Ids outside 1 to 10 still come back as a type, but onCreateViewHolder has no case
            // for them and returns null.
            return templates.get(position).getTemplatesId();
        }
        return -1;
    }

    /**
     * Fills one section row. It selects a branch from the bean's templatesId, and that id must
     * match the type the holder was created for. Each branch first sets the header
     * (templateLayout, nameText, moreText) from showStatus, then binds content from the bean's
     * list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown while binding, for example a ClassCastException if the holder and
        // templatesId disagree, is caught below. The row is then left partly bound and the error
        // is not passed on.
        try {
            if (templates != null && templates.size() > 0) {
                TemplatesBean templatesBean = templates.get(position);
                ArrayList<TemplatesListBean> list = templatesBean.getList();
                // Status string that drives the header visibility in every branch. It is compared
                // with TextUtils, so a null value matches the isEmpty test rather than throwing.
                String showStatus = templatesBean.getShowStatus();
                // Logs the status on every bind at error level under tag "0000".
                Log.e("0000", "showStatus: " + showStatus);
                int templatesId = templates.get(position).getTemplatesId();
                // Reads the id again from the list. It is the same value getItemViewType returned
                // for this position, which keeps the holder cast in each case consistent.
                switch (templatesId) {
                    case 1:
                        // The cast holds because onCreateViewHolder built a TemplateOneViewHolder
                        // for view type 1.
                        TemplateOneViewHolder templateOneViewHolder = (TemplateOneViewHolder) holder;
                        // Same four-way header rule in every branch below. "0" shows the layout,
                        // name and "more"; "1" shows the name and hides "more"; "2" shows "more"
                        // and hides the name without setting its text; null, empty or "3" hides
                        // the whole templateLayout. Any other value changes no visibility, so a
                        // recycled holder keeps its previous state.
                        if (TextUtils.equals("0", showStatus)) {
                            templateOneViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateOneViewHolder.moreText.setVisibility(View.VISIBLE);
                            templateOneViewHolder.nameText.setVisibility(View.VISIBLE);
                            templateOneViewHolder.nameText.setText(templatesBean.getName());
                        } else if (TextUtils.equals("1", showStatus)) {
                            // Setting templateLayout VISIBLE again matters for recycled holders: a
                            // row last bound with status "3" would otherwise stay hidden.
                            templateOneViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateOneViewHolder.moreText.setVisibility(View.GONE);
                            templateOneViewHolder.nameText.setVisibility(View.VISIBLE);
                            templateOneViewHolder.nameText.setText(templatesBean.getName());
                        } else if (TextUtils.equals("2", showStatus)) {
                            // nameText is hidden here and its text is not updated, so it keeps
                            // whatever text a previous bind set.
                            templateOneViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateOneViewHolder.moreText.setVisibility(View.VISIBLE);
                            templateOneViewHolder.nameText.setVisibility(View.GONE);
                        } else if (TextUtils.isEmpty(showStatus) || TextUtils.equals("3", showStatus)) {
                            // Only the outer layout is hidden. nameText and moreText keep their
                            // previous visibility, and the image binding below still runs.
                            templateOneViewHolder.templateLayout.setVisibility(View.GONE);
                        }

                        // A single-picture template uses only element 0. Any further elements in
                        // the list are ignored for display and for clicks.
                        if (list != null && list.size() > 0) {
                            TemplatesListBean templatesListBean = list.get(0);
                            ImageLoader.getInstance().loadCentered(context, templatesListBean.getPicUrl(), templateOneViewHolder.onlyImage);
                        } else {
                            // Exits onBindViewHolder altogether, not just the switch. The header
                            // settings above are already applied, and no image request is made for
                            // this row.
                            return;
                        }
                        break;

                    case 2:
                        // Type 2 binds exactly like type 1: the same header rule, and one picture
                        // from list element 0 into onlyImage. Only the layout resource and the
                        // image view id differ.
                        TemplateTwoViewHolder templateTwoViewHolder = (TemplateTwoViewHolder) holder;
                        if (TextUtils.equals("0", showStatus)) {
                            templateTwoViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateTwoViewHolder.moreText.setVisibility(View.VISIBLE);
                            templateTwoViewHolder.nameText.setVisibility(View.VISIBLE);
                            templateTwoViewHolder.nameText.setText(templatesBean.getName());
                        } else if (TextUtils.equals("1", showStatus)) {
                            templateTwoViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateTwoViewHolder.moreText.setVisibility(View.GONE);
                            templateTwoViewHolder.nameText.setVisibility(View.VISIBLE);
                            templateTwoViewHolder.nameText.setText(templatesBean.getName());
                        } else if (TextUtils.equals("2", showStatus)) {
                            templateTwoViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateTwoViewHolder.moreText.setVisibility(View.VISIBLE);
                            templateTwoViewHolder.nameText.setVisibility(View.GONE);
                        } else if (TextUtils.isEmpty(showStatus) || TextUtils.equals("3", showStatus)) {
                            templateTwoViewHolder.templateLayout.setVisibility(View.GONE);
                        }
                        // A null or empty list returns early. A one-element list loads that
                        // element's picture into onlyImage.
                        if (list != null && list.size() > 0) {
                            TemplatesListBean templatesListBeans = list.get(0);
                            ImageLoader.getInstance().loadCentered(context, templatesListBeans.getPicUrl(), templateTwoViewHolder.onlyImage);
                        } else {
                            return;
                        }

                        break;

                    case 3:
                        // Type 3 has two picture slots, imageOne and imageTwo, which map to list
                        // indices 0 and 1.
                        TemplateThreeViewHolder templateThreeViewHolder = (TemplateThreeViewHolder) holder;
                        if (TextUtils.equals("0", showStatus)) {
                            templateThreeViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateThreeViewHolder.moreText.setVisibility(View.VISIBLE);
                            templateThreeViewHolder.nameText.setVisibility(View.VISIBLE);
                            templateThreeViewHolder.nameText.setText(templatesBean.getName());
                        } else if (TextUtils.equals("1", showStatus)) {
                            templateThreeViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateThreeViewHolder.moreText.setVisibility(View.GONE);
                            templateThreeViewHolder.nameText.setVisibility(View.VISIBLE);
                            templateThreeViewHolder.nameText.setText(templatesBean.getName());
                        } else if (TextUtils.equals("2", showStatus)) {
                            templateThreeViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateThreeViewHolder.moreText.setVisibility(View.VISIBLE);
                            templateThreeViewHolder.nameText.setVisibility(View.GONE);
                        } else if (TextUtils.isEmpty(showStatus) || TextUtils.equals("3", showStatus)) {
                            templateThreeViewHolder.templateLayout.setVisibility(View.GONE);
                        }
                        // Returns early on a null or empty list, as the single-picture cases do.
                        // Otherwise the loop below fills as many slots as the list has elements.
                        if (list != null && list.size() > 0) {
                            // The loop runs over the whole list, but the inner switch maps each
                            // index to a fixed slot. With a list of 5, only indices 0 and 1 load;
                            // with a list of 1, imageTwo gets no new request.
                            for (int i = 0; i < list.size(); i++) {
                                switch (i) {
                                    case 0:
                                        ImageLoader.getInstance().loadCentered(context, list.get(i).getPicUrl(), templateThreeViewHolder.imageOne);
                                        break;
                                    case 1:
                                        ImageLoader.getInstance().loadCentered(context, list.get(i).getPicUrl(), templateThreeViewHolder.imageTwo);
                                        break;
                                    // Indices beyond the holder's slot count are skipped rather
                                    // than treated as errors.
                                    default:
                                        break;
                                }
                            }
                        } else {
                            return;
                        }

                        break;

                    case 4:
                        // Type 4 has three slots (imageOne to imageThree) for list indices 0 to 2,
                        // bound the same way as type 3.
                        TemplateFourViewHolder templateFourViewHolder = (TemplateFourViewHolder) holder;
                        if (TextUtils.equals("0", showStatus)) {
                            templateFourViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateFourViewHolder.moreText.setVisibility(View.VISIBLE);
                            templateFourViewHolder.nameText.setVisibility(View.VISIBLE);
                            templateFourViewHolder.nameText.setText(templatesBean.getName());
                        } else if (TextUtils.equals("1", showStatus)) {
                            templateFourViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateFourViewHolder.moreText.setVisibility(View.GONE);
                            templateFourViewHolder.nameText.setVisibility(View.VISIBLE);
                            templateFourViewHolder.nameText.setText(templatesBean.getName());
                        } else if (TextUtils.equals("2", showStatus)) {
                            templateFourViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateFourViewHolder.moreText.setVisibility(View.VISIBLE);
                            templateFourViewHolder.nameText.setVisibility(View.GONE);
                        } else if (TextUtils.isEmpty(showStatus) || TextUtils.equals("3", showStatus)) {
                            templateFourViewHolder.templateLayout.setVisibility(View.GONE);
                        }
                        // Example: a four-element list loads indices 0, 1 and 2 into the three
                        // slots. Index 3 falls to default and is dropped.
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                switch (i) {
                                    case 0:
                                        ImageLoader.getInstance().loadCentered(context, list.get(i).getPicUrl(), templateFourViewHolder.imageOne);
                                        break;
                                    case 1:
                                        ImageLoader.getInstance().loadCentered(context, list.get(i).getPicUrl(), templateFourViewHolder.imageTwo);
                                        break;
                                    case 2:
                                        ImageLoader.getInstance().loadCentered(context, list.get(i).getPicUrl(), templateFourViewHolder.imageThree);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            return;
                        }

                        break;

                    case 5:
                        // Type 5 binds identically to type 4, with three slots for indices 0 to 2.
                        // Only the layout and view ids differ.
                        TemplateFiveViewHolder templateFiveViewHolder = (TemplateFiveViewHolder) holder;
                        if (TextUtils.equals("0", showStatus)) {
                            templateFiveViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateFiveViewHolder.moreText.setVisibility(View.VISIBLE);
                            templateFiveViewHolder.nameText.setVisibility(View.VISIBLE);
                            templateFiveViewHolder.nameText.setText(templatesBean.getName());
                        } else if (TextUtils.equals("1", showStatus)) {
                            templateFiveViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateFiveViewHolder.moreText.setVisibility(View.GONE);
                            templateFiveViewHolder.nameText.setVisibility(View.VISIBLE);
                            templateFiveViewHolder.nameText.setText(templatesBean.getName());
                        } else if (TextUtils.equals("2", showStatus)) {
                            templateFiveViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateFiveViewHolder.moreText.setVisibility(View.VISIBLE);
                            templateFiveViewHolder.nameText.setVisibility(View.GONE);
                        } else if (TextUtils.isEmpty(showStatus) || TextUtils.equals("3", showStatus)) {
                            templateFiveViewHolder.templateLayout.setVisibility(View.GONE);
                        }
                        // A list of two loads imageOne and imageTwo. imageThree is not touched on
                        // this bind.
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                switch (i) {
                                    case 0:
                                        ImageLoader.getInstance().loadCentered(context, list.get(i).getPicUrl(), templateFiveViewHolder.imageOne);
                                        break;
                                    case 1:
                                        ImageLoader.getInstance().loadCentered(context, list.get(i).getPicUrl(), templateFiveViewHolder.imageTwo);
                                        break;
                                    case 2:
                                        ImageLoader.getInstance().loadCentered(context, list.get(i).getPicUrl(), templateFiveViewHolder.imageThree);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            return;
                        }

                        break;

                    case 6:
                        // Type 6 extends the pattern to four slots, imageOne to imageFour, for
                        // indices 0 to 3.
                        TemplateSixViewHolder templateSixViewHolder = (TemplateSixViewHolder) holder;
                        if (TextUtils.equals("0", showStatus)) {
                            templateSixViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateSixViewHolder.moreText.setVisibility(View.VISIBLE);
                            templateSixViewHolder.nameText.setVisibility(View.VISIBLE);
                            templateSixViewHolder.nameText.setText(templatesBean.getName());
                        } else if (TextUtils.equals("1", showStatus)) {
                            templateSixViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateSixViewHolder.moreText.setVisibility(View.GONE);
                            templateSixViewHolder.nameText.setVisibility(View.VISIBLE);
                            templateSixViewHolder.nameText.setText(templatesBean.getName());
                        } else if (TextUtils.equals("2", showStatus)) {
                            templateSixViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateSixViewHolder.moreText.setVisibility(View.VISIBLE);
                            templateSixViewHolder.nameText.setVisibility(View.GONE);
                        } else if (TextUtils.isEmpty(showStatus) || TextUtils.equals("3", showStatus)) {
                            templateSixViewHolder.templateLayout.setVisibility(View.GONE);
                        }
                        // With exactly four elements, every slot receives a request. Example:
                        // three elements load slots one to three and leave imageFour as it was.
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                switch (i) {
                                    case 0:
                                        ImageLoader.getInstance().loadCentered(context, list.get(i).getPicUrl(), templateSixViewHolder.imageOne);
                                        break;
                                    case 1:
                                        ImageLoader.getInstance().loadCentered(context, list.get(i).getPicUrl(), templateSixViewHolder.imageTwo);
                                        break;
                                    case 2:
                                        ImageLoader.getInstance().loadCentered(context, list.get(i).getPicUrl(), templateSixViewHolder.imageThree);
                                        break;
                                    case 3:
                                        ImageLoader.getInstance().loadCentered(context, list.get(i).getPicUrl(), templateSixViewHolder.imageFour);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            return;
                        }

                        break;

                    case 7:
                        // Type 7 binds four pictures, like type 6. Its holder also finds four text
                        // views and four wrapping layouts, but this branch sets only the images,
                        // and taps are caught on the layouts.
                        TemplateSevenViewHolder templateSevenViewHolder = (TemplateSevenViewHolder) holder;
                        if (TextUtils.equals("0", showStatus)) {
                            templateSevenViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateSevenViewHolder.moreText.setVisibility(View.VISIBLE);
                            templateSevenViewHolder.nameText.setVisibility(View.VISIBLE);
                            templateSevenViewHolder.nameText.setText(templatesBean.getName());
                        } else if (TextUtils.equals("1", showStatus)) {
                            templateSevenViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateSevenViewHolder.moreText.setVisibility(View.GONE);
                            templateSevenViewHolder.nameText.setVisibility(View.VISIBLE);
                            templateSevenViewHolder.nameText.setText(templatesBean.getName());
                        } else if (TextUtils.equals("2", showStatus)) {
                            templateSevenViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateSevenViewHolder.moreText.setVisibility(View.VISIBLE);
                            templateSevenViewHolder.nameText.setVisibility(View.GONE);
                        } else if (TextUtils.isEmpty(showStatus) || TextUtils.equals("3", showStatus)) {
                            templateSevenViewHolder.templateLayout.setVisibility(View.GONE);
                        }

                        // Index-to-slot mapping is 0→imageOne through 3→imageFour. This matches
                        // the ll_seven_one to ll_seven_four order used in the holder's onClick, so
                        // a tapped tile opens the element whose picture it shows.
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                switch (i) {
                                    case 0:
                                        ImageLoader.getInstance().loadCentered(context, list.get(i).getPicUrl(), templateSevenViewHolder.imageOne);

                                        break;
                                    case 1:
                                        ImageLoader.getInstance().loadCentered(context, list.get(i).getPicUrl(), templateSevenViewHolder.imageTwo);

                                        break;
                                    case 2:
                                        ImageLoader.getInstance().loadCentered(context, list.get(i).getPicUrl(), templateSevenViewHolder.imageThree);

                                        break;
                                    case 3:
                                        ImageLoader.getInstance().loadCentered(context, list.get(i).getPicUrl(), templateSevenViewHolder.imageFour);

                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            return;
                        }

                        break;

                    case 8:
                        // Type 8 has the most fixed slots: five images for list indices 0 to 4.
                        TemplateEightViewHolder templateEightViewHolder = (TemplateEightViewHolder) holder;
                        if (TextUtils.equals("0", showStatus)) {
                            templateEightViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateEightViewHolder.moreText.setVisibility(View.VISIBLE);
                            templateEightViewHolder.nameText.setVisibility(View.VISIBLE);
                            templateEightViewHolder.nameText.setText(templatesBean.getName());
                        } else if (TextUtils.equals("1", showStatus)) {
                            templateEightViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateEightViewHolder.moreText.setVisibility(View.GONE);
                            templateEightViewHolder.nameText.setVisibility(View.VISIBLE);
                            templateEightViewHolder.nameText.setText(templatesBean.getName());
                        } else if (TextUtils.equals("2", showStatus)) {
                            templateEightViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateEightViewHolder.moreText.setVisibility(View.VISIBLE);
                            templateEightViewHolder.nameText.setVisibility(View.GONE);
                        } else if (TextUtils.isEmpty(showStatus) || TextUtils.equals("3", showStatus)) {
                            templateEightViewHolder.templateLayout.setVisibility(View.GONE);
                        }

                        // Example: a six-element list loads indices 0 to 4. Index 5 is skipped by
                        // the default case.
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                switch (i) {
                                    case 0:
                                        ImageLoader.getInstance().loadCentered(context, list.get(i).getPicUrl(), templateEightViewHolder.imageOne);

                                        break;
                                    case 1:
                                        ImageLoader.getInstance().loadCentered(context, list.get(i).getPicUrl(), templateEightViewHolder.imageTwo);

                                        break;
                                    case 2:
                                        ImageLoader.getInstance().loadCentered(context, list.get(i).getPicUrl(), templateEightViewHolder.imageThree);

                                        break;
                                    case 3:
                                        ImageLoader.getInstance().loadCentered(context, list.get(i).getPicUrl(), templateEightViewHolder.imageFour);

                                        break;
                                    case 4:
                                        ImageLoader.getInstance().loadCentered(context, list.get(i).getPicUrl(), templateEightViewHolder.imageFive);

                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            return;
                        }

                        break;

                    case 9:
                        // Type 9 shows the list as a two-column grid inside the row instead of
                        // fixed slots, so any number of elements can be shown.
                        TemplateNineViewHolder templateNineViewHolder = (TemplateNineViewHolder) holder;
                        if (TextUtils.equals("0", showStatus)) {
                            templateNineViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateNineViewHolder.moreText.setVisibility(View.VISIBLE);
                            templateNineViewHolder.nameText.setVisibility(View.VISIBLE);
                            templateNineViewHolder.nameText.setText(templatesBean.getName());
                        } else if (TextUtils.equals("1", showStatus)) {
                            templateNineViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateNineViewHolder.moreText.setVisibility(View.GONE);
                            templateNineViewHolder.nameText.setVisibility(View.VISIBLE);
                            templateNineViewHolder.nameText.setText(templatesBean.getName());
                        } else if (TextUtils.equals("2", showStatus)) {
                            templateNineViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateNineViewHolder.moreText.setVisibility(View.VISIBLE);
                            templateNineViewHolder.nameText.setVisibility(View.GONE);
                        } else if (TextUtils.isEmpty(showStatus) || TextUtils.equals("3", showStatus)) {
                            templateNineViewHolder.templateLayout.setVisibility(View.GONE);
                        }

                        // Two columns, vertical. With the lookup below returning 1 for every
                        // position, each element fills one cell; for example, 5 elements lay out
                        // as 3 rows, the last holding one cell.
                        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
                        // A constant span size of 1 gives the same layout as the default lookup:
                        // one cell per item, never a full-width item.
                        gridLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                return 1;
                            }
                        });
                        // A new layout manager is attached on every bind. A single RecyclerView
                        // can hold only one manager, so this replaces the one from the previous
                        // bind.
                        templateNineViewHolder.recyclerView.setLayoutManager(gridLayoutManager2);
                        // Declares that the inner grid's own size does not depend on its adapter's
                        // contents.
                        templateNineViewHolder.recyclerView.setHasFixedSize(true);
                        // Turns off nested scrolling so the inner grid does not scroll separately
                        // inside the outer home list.
                        templateNineViewHolder.recyclerView.setNestedScrollingEnabled(false);
                        // A fresh child adapter is built per bind and receives the fragment, so
                        // jumps from individual grid cells are handled there, not in this class's
                        // openLink.
                        MyTemplateGoodAdapter homeTemplateGoodAdapter = new MyTemplateGoodAdapter(context, fragment);
                        // The list goes in without the null or empty check the fixed-slot cases
                        // use, so empty lists reach the child adapter instead of returning early.
                        homeTemplateGoodAdapter.setTemplates(list);
                        templateNineViewHolder.recyclerView.setAdapter(homeTemplateGoodAdapter);
                        break;

                    case 10:
                        // Type 10 is type 9 with a three-column grid and the
                        // MyTemplateGoodThreeAdapter child adapter.
                        TemplateTenViewHolder templateTenViewHolder = (TemplateTenViewHolder) holder;

                        if (TextUtils.equals("0", showStatus)) {
                            templateTenViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateTenViewHolder.moreText.setVisibility(View.VISIBLE);
                            templateTenViewHolder.nameText.setVisibility(View.VISIBLE);
                            templateTenViewHolder.nameText.setText(templatesBean.getName());
                        } else if (TextUtils.equals("1", showStatus)) {
                            templateTenViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateTenViewHolder.moreText.setVisibility(View.GONE);
                            templateTenViewHolder.nameText.setVisibility(View.VISIBLE);
                            templateTenViewHolder.nameText.setText(templatesBean.getName());
                        } else if (TextUtils.equals("2", showStatus)) {
                            templateTenViewHolder.templateLayout.setVisibility(View.VISIBLE);
                            templateTenViewHolder.moreText.setVisibility(View.VISIBLE);
                            templateTenViewHolder.nameText.setVisibility(View.GONE);
                        } else if (TextUtils.isEmpty(showStatus) || TextUtils.equals("3", showStatus)) {
                            templateTenViewHolder.templateLayout.setVisibility(View.GONE);
                        }

                        // Three columns. For example, 7 elements fill 3 rows: 3, 3 and 1 cells.
                        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
                        gridLayoutManager3.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                return 1;
                            }
                        });
                        templateTenViewHolder.recyclerView.setLayoutManager(gridLayoutManager3);
                        templateTenViewHolder.recyclerView.setHasFixedSize(true);
                        templateTenViewHolder.recyclerView.setNestedScrollingEnabled(false);
                        // As with type 9, a new child adapter replaces the inner grid's adapter on
                        // each bind. The grid is rebuilt from the list each time rather than
                        // updated in place.
                        MyTemplateGoodThreeAdapter homeTemplateGoodThreeAdapter = new MyTemplateGoodThreeAdapter(context, fragment);
                        homeTemplateGoodThreeAdapter.setTemplates(list);
                        templateTenViewHolder.recyclerView.setAdapter(homeTemplateGoodThreeAdapter);
                        break;
                    // Unknown ids bind nothing. They also have no layout in onCreateViewHolder.
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Failures are only printed to the standard error stream. The row is shown with
            // whatever was set before the exception.
            e.printStackTrace();
        }
    }


    /**
     * Single route from every holder's onClick to the fragment. It passes the type, redirect URL
     * and good id through unchanged, in that argument order.
     */
    private void openLink(String allType, String allRedirctUrl, String goodId) {
        fragment.handleItemJump(allType, allRedirctUrl, goodId);
    }

    /**
     * Chooses the layout from the view type that getItemViewType returned, which is the bean's
     * templatesId. Each case inflates its own item layout and wraps it in the holder whose
     * constructor looks up that layout's view ids.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Cases 1 to 10 must stay in step with the switch in onBindViewHolder, which casts the
        // holder for the same id.
        switch (viewType) {
            case 1:
                // Inflated with the adapter's context and no parent root. The holder is then built
                // at once, and its constructor finds the views and attaches the click listeners.
                View view1 = View.inflate(context, R.layout.template_one_item, null);
                TemplateOneViewHolder templateOneViewHolder = new TemplateOneViewHolder(view1);
                return templateOneViewHolder;

            case 2:
                View view2 = View.inflate(context, R.layout.template_two_item, null);
                TemplateTwoViewHolder templateTwoViewHolder = new TemplateTwoViewHolder(view2);
                return templateTwoViewHolder;

            case 3:
                View view3 = View.inflate(context, R.layout.template_three_item, null);
                TemplateThreeViewHolder templateThreeViewHolder = new TemplateThreeViewHolder(view3);
                return templateThreeViewHolder;

            case 4:
                View view4 = View.inflate(context, R.layout.template_four_item, null);
                TemplateFourViewHolder templateFourViewHolder = new TemplateFourViewHolder(view4);
                return templateFourViewHolder;

            case 5:
                View view5 = View.inflate(context, R.layout.template_five_item, null);
                TemplateFiveViewHolder templateFiveViewHolder = new TemplateFiveViewHolder(view5);
                return templateFiveViewHolder;

            case 6:
                View view6 = View.inflate(context, R.layout.template_six_item, null);
                TemplateSixViewHolder templateSixViewHolder = new TemplateSixViewHolder(view6);
                return templateSixViewHolder;

            case 7:
                View view7 = View.inflate(context, R.layout.template_seven_item, null);
                TemplateSevenViewHolder templateSevenViewHolder = new TemplateSevenViewHolder(view7);
                return templateSevenViewHolder;

            case 8:
                View view8 = View.inflate(context, R.layout.template_eight_item, null);
                TemplateEightViewHolder templateEightViewHolder = new TemplateEightViewHolder(view8);
                return templateEightViewHolder;

            case 9:
                View view9 = View.inflate(context, R.layout.template_nine_item, null);
                TemplateNineViewHolder templateNineViewHolder = new TemplateNineViewHolder(view9);
                return templateNineViewHolder;

            case 10:
                View view10 = View.inflate(context, R.layout.template_ten_item, null);
                TemplateTenViewHolder templateTenViewHolder = new TemplateTenViewHolder(view10);
                return templateTenViewHolder;
            default:
                break;
        }
        // Reached only for ids outside 1 to 10.
        return null;
    }

    /**
     * Holder for type 2: a header (name, "more") over one picture. It is an inner class, so
     * onClick reads the adapter's templates list and calls openLink directly.
     */
    public class TemplateTwoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText;
        public TextView moreText;
        public ImageView onlyImage;

        public RelativeLayout templateLayout;

        public TemplateTwoViewHolder(View itemView) {
            super(itemView);
            // The header ids rl_template, tv_template_name and tv_template_more are shared across
            // all ten layouts. This is why every bind branch can apply the same showStatus rule.
            templateLayout = (RelativeLayout) itemView.findViewById(R.id.rl_template);
            onlyImage = (ImageView) itemView.findViewById(R.id.iv_template_two_only);
            nameText = (TextView) itemView.findViewById(R.id.tv_template_name);
            moreText = (TextView) itemView.findViewById(R.id.tv_template_more);
            // The holder itself is the listener for both the "more" label and the picture. onClick
            // tells them apart by view id.
            moreText.setOnClickListener(this);
            onlyImage.setOnClickListener(this);
        }

        /**
         * Finds the bean from the holder's current adapter position, so a tap opens the row's
         * current data even after items before it have moved.
         */
        @Override
        public void onClick(View view) {
            // The position is looked up at tap time rather than stored at bind time.
            int currentPosition = getAdapterPosition();
            TemplatesBean templatesBean = templates.get(currentPosition);
            ArrayList<TemplatesListBean> list = templatesBean.getList();
            switch (view.getId()) {
                // The picture opens list element 0's own type, redirect URL and good id.
                case R.id.iv_template_two_only:
                    // The size check means a tap on a picture whose list is null or empty does
                    // nothing. The bind code does not load a picture in that case either.
                    if (list != null && list.size() >= 1) {
                        String type = list.get(0).getType();
                        String redirctUrl = list.get(0).getRedirctUrl();
                        String goodId = list.get(0).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;
                // "More" uses the section-level allType, allRedirctUrl and goodId from the bean,
                // not any list element, and then logs the type and section name.
                case R.id.tv_template_more:
                    String allType = templatesBean.getAllType();
                    String allRedirctUrl = templatesBean.getAllRedirctUrl();
                    String goodId = templatesBean.getGoodId();
                    openLink(allType, allRedirctUrl, goodId);
                    LogUtils.log("0000", "HomeTemplateAdapter * " + allType + "*  name：" + templatesBean.getName());
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Holder for type 1, with the same structure and click handling as type 2. It differs only in
     * the picture's view id.
     */
    public class TemplateOneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText;
        public TextView moreText;
        public ImageView onlyImage;

        public RelativeLayout templateLayout;

        public TemplateOneViewHolder(View itemView) {
            super(itemView);
            templateLayout = (RelativeLayout) itemView.findViewById(R.id.rl_template);
            // The picture id is iv_template_one_only. onClick must test this same id, or taps on
            // the picture are silently ignored.
            onlyImage = (ImageView) itemView.findViewById(R.id.iv_template_one_only);
            nameText = (TextView) itemView.findViewById(R.id.tv_template_name);
            moreText = (TextView) itemView.findViewById(R.id.tv_template_more);
            moreText.setOnClickListener(this);
            onlyImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int currentPosition = getAdapterPosition();
            TemplatesBean templatesBean = templates.get(currentPosition);
            ArrayList<TemplatesListBean> list = templatesBean.getList();
            switch (view.getId()) {
                case R.id.iv_template_one_only:
                    if (list != null && list.size() >= 1) {
                        String type = list.get(0).getType();
                        String redirctUrl = list.get(0).getRedirctUrl();
                        String goodId = list.get(0).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;
                case R.id.tv_template_more:
                    String allType = templatesBean.getAllType();
                    String allRedirctUrl = templatesBean.getAllRedirctUrl();
                    String goodId = templatesBean.getGoodId();
                    openLink(allType, allRedirctUrl, goodId);

                    LogUtils.log("0000", "HomeTemplateAdapter * " + allType + "*  name：" + templatesBean.getName());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holder for type 3. Each of its two pictures opens the list element at the matching index.
     */
    public class TemplateThreeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText;
        public TextView moreText;
        public ImageView imageOne;
        public ImageView imageTwo;
        public RelativeLayout templateLayout;

        public TemplateThreeViewHolder(View itemView) {
            super(itemView);
            templateLayout = (RelativeLayout) itemView.findViewById(R.id.rl_template);
            nameText = (TextView) itemView.findViewById(R.id.tv_template_name);
            moreText = (TextView) itemView.findViewById(R.id.tv_template_more);
            imageOne = (ImageView) itemView.findViewById(R.id.iv_template_three_one);
            imageTwo = (ImageView) itemView.findViewById(R.id.iv_template_three_two);

            moreText.setOnClickListener(this);
            imageOne.setOnClickListener(this);
            imageTwo.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int currentPosition = getAdapterPosition();
            TemplatesBean templatesBean = templates.get(currentPosition);
            ArrayList<TemplatesListBean> list = templatesBean.getList();
            switch (view.getId()) {
                // The first picture maps to index 0. It needs a list of at least one element.
                case R.id.iv_template_three_one:
                    if (list != null && list.size() >= 1) {
                        String type = list.get(0).getType();
                        String redirctUrl = list.get(0).getRedirctUrl();
                        String goodId = list.get(0).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;
                case R.id.iv_template_three_two:
                    // A size of at least 2 is required before reading index 1. Example: with a
                    // one-element list, tapping the second picture does nothing.
                    if (list != null && list.size() >= 2) {
                        String type = list.get(1).getType();
                        String redirctUrl = list.get(1).getRedirctUrl();
                        String goodId = list.get(1).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;

                case R.id.tv_template_more:
                    String allType = templatesBean.getAllType();
                    String allRedirctUrl = templatesBean.getAllRedirctUrl();
                    String goodId = templatesBean.getGoodId();
                    openLink(allType, allRedirctUrl, goodId);
                    LogUtils.log("0000", "HomeTemplateAdapter * " + allType + "*  name：" + templatesBean.getName());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holder for type 4, with three pictures for list indices 0 to 2. The ids are spelled with
     * "foue", and the switch in onClick must use the same spelling.
     */
    public class TemplateFourViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText;
        public TextView moreText;
        public ImageView imageOne;
        public ImageView imageTwo;
        public ImageView imageThree;
        public RelativeLayout templateLayout;

        public TemplateFourViewHolder(View itemView) {
            super(itemView);
            templateLayout = (RelativeLayout) itemView.findViewById(R.id.rl_template);
            nameText = (TextView) itemView.findViewById(R.id.tv_template_name);
            moreText = (TextView) itemView.findViewById(R.id.tv_template_more);
            // These ids must match both the layout template_four_item and the case labels in
            // onClick.
            imageOne = (ImageView) itemView.findViewById(R.id.iv_template_foue_one);
            imageTwo = (ImageView) itemView.findViewById(R.id.iv_template_foue_two);
            imageThree = (ImageView) itemView.findViewById(R.id.iv_template_foue_three);

            moreText.setOnClickListener(this);
            imageOne.setOnClickListener(this);
            imageTwo.setOnClickListener(this);
            imageThree.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int currentPosition = getAdapterPosition();
            TemplatesBean templatesBean = templates.get(currentPosition);
            ArrayList<TemplatesListBean> list = templatesBean.getList();
            switch (view.getId()) {
                case R.id.iv_template_foue_one:
                    if (list != null && list.size() >= 1) {
                        String type = list.get(0).getType();
                        String redirctUrl = list.get(0).getRedirctUrl();
                        String goodId = list.get(0).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;
                case R.id.iv_template_foue_two:
                    if (list != null && list.size() >= 2) {
                        String type = list.get(1).getType();
                        String redirctUrl = list.get(1).getRedirctUrl();
                        String goodId = list.get(1).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;
                case R.id.iv_template_foue_three:
                    // Index 2 needs at least three elements. With a list of two, the third picture
                    // is inert.
                    if (list != null && list.size() >= 3) {
                        String type = list.get(2).getType();
                        String redirctUrl = list.get(2).getRedirctUrl();
                        String goodId = list.get(2).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;
                case R.id.tv_template_more:
                    String allType = templatesBean.getAllType();
                    String allRedirctUrl = templatesBean.getAllRedirctUrl();
                    String goodId = templatesBean.getGoodId();
                    openLink(allType, allRedirctUrl, goodId);
                    LogUtils.log("0000", "HomeTemplateAdapter * " + allType + "*  name：" + templatesBean.getName());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holder for type 5, with three pictures for indices 0 to 2 and the same guarded lookups as
     * type 4.
     */
    public class TemplateFiveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText;
        public TextView moreText;
        public ImageView imageOne;
        public ImageView imageTwo;
        public ImageView imageThree;

        public RelativeLayout templateLayout;

        public TemplateFiveViewHolder(View itemView) {
            super(itemView);
            templateLayout = (RelativeLayout) itemView.findViewById(R.id.rl_template);
            nameText = (TextView) itemView.findViewById(R.id.tv_template_name);
            moreText = (TextView) itemView.findViewById(R.id.tv_template_more);
            imageOne = (ImageView) itemView.findViewById(R.id.iv_template_five_one);
            imageTwo = (ImageView) itemView.findViewById(R.id.iv_template_five_two);
            imageThree = (ImageView) itemView.findViewById(R.id.iv_template_five_three);

            moreText.setOnClickListener(this);
            imageOne.setOnClickListener(this);
            imageTwo.setOnClickListener(this);
            imageThree.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int currentPosition = getAdapterPosition();
            TemplatesBean templatesBean = templates.get(currentPosition);
            ArrayList<TemplatesListBean> list = templatesBean.getList();
            switch (view.getId()) {
                case R.id.iv_template_five_one:
                    if (list != null && list.size() >= 1) {
                        String type = list.get(0).getType();
                        String redirctUrl = list.get(0).getRedirctUrl();
                        String goodId = list.get(0).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;
                case R.id.iv_template_five_two:
                    if (list != null && list.size() >= 2) {
                        String type = list.get(1).getType();
                        String redirctUrl = list.get(1).getRedirctUrl();
                        String goodId = list.get(1).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;

                case R.id.iv_template_five_three:
                    // The third picture reads index 2 only when the list holds three or more
                    // elements.
                    if (list != null && list.size() >= 3) {
                        String type = list.get(2).getType();
                        String redirctUrl = list.get(2).getRedirctUrl();
                        String goodId = list.get(2).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;

                case R.id.tv_template_more:
                    String allType = templatesBean.getAllType();
                    String allRedirctUrl = templatesBean.getAllRedirctUrl();
                    String goodId = templatesBean.getGoodId();
                    openLink(allType, allRedirctUrl, goodId);
                    LogUtils.log("0000", "HomeTemplateAdapter * " + allType + "*  name：" + templatesBean.getName());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holder for type 6, with four pictures for indices 0 to 3.
     */
    public class TemplateSixViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText;
        public TextView moreText;
        public ImageView imageOne;
        public ImageView imageTwo;
        public ImageView imageThree;
        public ImageView imageFour;

        public RelativeLayout templateLayout;

        public TemplateSixViewHolder(View itemView) {
            super(itemView);
            templateLayout = (RelativeLayout) itemView.findViewById(R.id.rl_template);
            nameText = (TextView) itemView.findViewById(R.id.tv_template_name);
            moreText = (TextView) itemView.findViewById(R.id.tv_template_more);
            imageOne = (ImageView) itemView.findViewById(R.id.iv_template_six_one);
            imageTwo = (ImageView) itemView.findViewById(R.id.iv_template_six_two);
            imageThree = (ImageView) itemView.findViewById(R.id.iv_template_six_three);
            imageFour = (ImageView) itemView.findViewById(R.id.iv_template_six_four);

            moreText.setOnClickListener(this);
            imageOne.setOnClickListener(this);
            imageTwo.setOnClickListener(this);
            imageThree.setOnClickListener(this);
            imageFour.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int currentPosition = getAdapterPosition();
            TemplatesBean templatesBean = templates.get(currentPosition);
            ArrayList<TemplatesListBean> list = templatesBean.getList();
            switch (view.getId()) {
                case R.id.iv_template_six_one:
                    if (list != null && list.size() >= 1) {
                        String type = list.get(0).getType();
                        String redirctUrl = list.get(0).getRedirctUrl();
                        String goodId = list.get(0).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;
                case R.id.iv_template_six_two:
                    if (list != null && list.size() >= 2) {
                        String type = list.get(1).getType();
                        String redirctUrl = list.get(1).getRedirctUrl();
                        String goodId = list.get(1).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;

                case R.id.iv_template_six_three:
                    if (list != null && list.size() >= 3) {
                        String type = list.get(2).getType();
                        String redirctUrl = list.get(2).getRedirctUrl();
                        String goodId = list.get(2).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;
                case R.id.iv_template_six_four:
                    // The size of at least 4 guards the read of index 3. The fourth picture is the
                    // last slot this holder handles.
                    if (list != null && list.size() >= 4) {
                        String type = list.get(3).getType();
                        String redirctUrl = list.get(3).getRedirctUrl();
                        String goodId = list.get(3).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;
                case R.id.tv_template_more:
                    String allType = templatesBean.getAllType();
                    String allRedirctUrl = templatesBean.getAllRedirctUrl();
                    String goodId = templatesBean.getGoodId();
                    openLink(allType, allRedirctUrl, goodId);
                    LogUtils.log("0000", "HomeTemplateAdapter * " + allType + "*  name：" + templatesBean.getName());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holder for type 7. Besides the four pictures, it keeps four text views and four
     * LinearLayouts, and the layouts are the tap targets.
     */
    public class TemplateSevenViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText;
        public TextView moreText;
        public ImageView imageOne;
        public ImageView imageTwo;
        public ImageView imageThree;
        public ImageView imageFour;

        public TextView textOne;
        public TextView textTwo;
        public TextView textThree;
        public TextView textFour;
        public LinearLayout layoutOne;
        public LinearLayout layoutTwo;
        public LinearLayout layoutThree;
        public LinearLayout layoutFour;

        public RelativeLayout templateLayout;

        public TemplateSevenViewHolder(View itemView) {
            super(itemView);
            templateLayout = (RelativeLayout) itemView.findViewById(R.id.rl_template);
            nameText = (TextView) itemView.findViewById(R.id.tv_template_name);
            moreText = (TextView) itemView.findViewById(R.id.tv_template_more);
            imageOne = (ImageView) itemView.findViewById(R.id.iv_template_seven_one);
            imageTwo = (ImageView) itemView.findViewById(R.id.iv_template_seven_two);
            imageThree = (ImageView) itemView.findViewById(R.id.iv_template_seven_three);
            imageFour = (ImageView) itemView.findViewById(R.id.iv_template_seven_four);

            // These text views are found here, but the bind branch for type 7 does not set their
            // text.
            textOne = (TextView) itemView.findViewById(R.id.tv_template_seven_one);
            textTwo = (TextView) itemView.findViewById(R.id.tv_template_seven_two);
            textThree = (TextView) itemView.findViewById(R.id.tv_template_seven_three);
            textFour = (TextView) itemView.findViewById(R.id.tv_template_seven_four);

            layoutOne = (LinearLayout) itemView.findViewById(R.id.ll_seven_one);
            layoutTwo = (LinearLayout) itemView.findViewById(R.id.ll_seven_two);
            layoutThree = (LinearLayout) itemView.findViewById(R.id.ll_seven_three);
            layoutFour = (LinearLayout) itemView.findViewById(R.id.ll_seven_four);

            // Listeners go on the four wrapping layouts, not the images. A tap anywhere in a tile,
            // picture or text, is routed by the layout's id.
            moreText.setOnClickListener(this);
            layoutOne.setOnClickListener(this);
            layoutTwo.setOnClickListener(this);
            layoutThree.setOnClickListener(this);
            layoutFour.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int currentPosition = getAdapterPosition();
            TemplatesBean templatesBean = templates.get(currentPosition);
            ArrayList<TemplatesListBean> list = templatesBean.getList();
            switch (view.getId()) {
                // The ll_seven ids map to list indices 0 to 3 in order. Each read is guarded by a
                // matching minimum size.
                case R.id.ll_seven_one:
                    if (list != null && list.size() >= 1) {
                        String type = list.get(0).getType();
                        String redirctUrl = list.get(0).getRedirctUrl();
                        String goodId = list.get(0).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;
                case R.id.ll_seven_two:
                    if (list != null && list.size() >= 2) {
                        String type = list.get(1).getType();
                        String redirctUrl = list.get(1).getRedirctUrl();
                        String goodId = list.get(1).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;
                case R.id.ll_seven_three:
                    if (list != null && list.size() >= 3) {
                        String type = list.get(2).getType();
                        String redirctUrl = list.get(2).getRedirctUrl();
                        String goodId = list.get(2).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;
                case R.id.ll_seven_four:
                    if (list != null && list.size() >= 4) {
                        String type = list.get(3).getType();
                        String redirctUrl = list.get(3).getRedirctUrl();
                        String goodId = list.get(3).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;
                case R.id.tv_template_more:
                    String allType = templatesBean.getAllType();
                    String allRedirctUrl = templatesBean.getAllRedirctUrl();
                    String goodId = templatesBean.getGoodId();
                    openLink(allType, allRedirctUrl, goodId);
                    LogUtils.log("0000", "HomeTemplateAdapter *" + allType + "*  name：" + templatesBean.getName());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holder for type 8, with five pictures mapped to list indices 0 to 4 through the
     * iv_template_eight ids.
     */
    public class TemplateEightViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText;
        public TextView moreText;
        public ImageView imageOne;
        public ImageView imageTwo;
        public ImageView imageThree;
        public ImageView imageFour;
        public ImageView imageFive;


        public RelativeLayout templateLayout;

        public TemplateEightViewHolder(View itemView) {
            super(itemView);
            templateLayout = (RelativeLayout) itemView.findViewById(R.id.rl_template);
            nameText = (TextView) itemView.findViewById(R.id.tv_template_name);
            moreText = (TextView) itemView.findViewById(R.id.tv_template_more);
            imageOne = (ImageView) itemView.findViewById(R.id.iv_template_eight_one);
            imageTwo = (ImageView) itemView.findViewById(R.id.iv_template_eight_two);
            imageThree = (ImageView) itemView.findViewById(R.id.iv_template_eight_three);
            imageFour = (ImageView) itemView.findViewById(R.id.iv_template_eight_four);
            imageFive = (ImageView) itemView.findViewById(R.id.iv_template_eight_five);

            moreText.setOnClickListener(this);
            imageOne.setOnClickListener(this);
            imageTwo.setOnClickListener(this);
            imageThree.setOnClickListener(this);
            imageFour.setOnClickListener(this);
            imageFive.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int currentPosition = getAdapterPosition();
            TemplatesBean templatesBean = templates.get(currentPosition);
            ArrayList<TemplatesListBean> list = templatesBean.getList();
            switch (view.getId()) {
                case R.id.iv_template_eight_one:
                    if (list != null && list.size() >= 1) {
                        String type = list.get(0).getType();
                        String redirctUrl = list.get(0).getRedirctUrl();
                        String goodId = list.get(0).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;
                case R.id.iv_template_eight_two:
                    if (list != null && list.size() >= 2) {
                        String type = list.get(1).getType();
                        String redirctUrl = list.get(1).getRedirctUrl();
                        String goodId = list.get(1).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;
                case R.id.iv_template_eight_three:
                    if (list != null && list.size() >= 3) {
                        String type = list.get(2).getType();
                        String redirctUrl = list.get(2).getRedirctUrl();
                        String goodId = list.get(2).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;
                case R.id.iv_template_eight_four:
                    if (list != null && list.size() >= 4) {
                        String type = list.get(3).getType();
                        String redirctUrl = list.get(3).getRedirctUrl();
                        String goodId = list.get(3).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;
                case R.id.iv_template_eight_five:
                    // The fifth picture requires at least five elements, matching the bind code,
                    // which loads index 4 into imageFive only when it exists.
                    if (list != null && list.size() >= 5) {
                        String type = list.get(4).getType();
                        String redirctUrl = list.get(4).getRedirctUrl();
                        String goodId = list.get(4).getGoodId();
                        openLink(type, redirctUrl, goodId);
                    }
                    break;
                case R.id.tv_template_more:
                    String allType = templatesBean.getAllType();
                    String allRedirctUrl = templatesBean.getAllRedirctUrl();
                    String goodId = templatesBean.getGoodId();
                    openLink(allType, allRedirctUrl, goodId);
                    LogUtils.log("0000", "HomeTemplateAdapter *" + allType + "*  name：" + templatesBean.getName());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holder for type 9. Its content is the nested two-column grid bound in onBindViewHolder, so
     * only the header's "more" label is wired here.
     */
    public class TemplateNineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameText;
        public TextView moreText;
        public RecyclerView recyclerView;

        public RelativeLayout templateLayout;

        public TemplateNineViewHolder(View itemView) {
            super(itemView);
            templateLayout = (RelativeLayout) itemView.findViewById(R.id.rl_template);
            nameText = (TextView) itemView.findViewById(R.id.tv_template_name);
            moreText = (TextView) itemView.findViewById(R.id.tv_template_more);
            // The rv_two grid gets a new layout manager and adapter on every bind. Its cells are
            // clicked through the child adapter.
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_two);

            // Only "more" gets this holder as its listener. The default case in onClick is
            // therefore never reached from this holder's own setup.
            moreText.setOnClickListener(this);
        }

        /**
         * Opens the section's allType, allRedirctUrl and goodId through openLink, the same as the
         * "more" label of the other templates.
         */
        @Override
        public void onClick(View view) {
            int currentPosition = getAdapterPosition();
            TemplatesBean templatesBean = templates.get(currentPosition);
            templatesBean.getList();
            switch (view.getId()) {
                case R.id.tv_template_more:
                    String allType = templatesBean.getAllType();
                    String allRedirctUrl = templatesBean.getAllRedirctUrl();
                    String goodId = templatesBean.getGoodId();
                    openLink(allType, allRedirctUrl, goodId);
                    LogUtils.log("0000", "HomeTemplateAdapter *" + allType + "*  name：" + templatesBean.getName());
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Holder for type 10, the three-column version of type 9, whose grid cells are handled by
     * MyTemplateGoodThreeAdapter.
     */
    public class TemplateTenViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameText;
        public TextView moreText;
        public RecyclerView recyclerView;

        public RelativeLayout templateLayout;

        public TemplateTenViewHolder(View itemView) {
            super(itemView);
            templateLayout = (RelativeLayout) itemView.findViewById(R.id.rl_template);
            nameText = (TextView) itemView.findViewById(R.id.tv_template_name);
            moreText = (TextView) itemView.findViewById(R.id.tv_template_more);
            // rv_three is the grid that onBindViewHolder fills with a three-column
            // GridLayoutManager.
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_three);

            moreText.setOnClickListener(this);
        }

        /**
         * Same "more" handling as type 9: the current adapter position selects the bean, and its
         * section-level link fields go to openLink.
         */
        @Override
        public void onClick(View view) {
            int currentPosition = getAdapterPosition();
            TemplatesBean templatesBean = templates.get(currentPosition);
            templatesBean.getList();
            switch (view.getId()) {
                case R.id.tv_template_more:
                    String allType = templatesBean.getAllType();
                    String allRedirctUrl = templatesBean.getAllRedirctUrl();
                    String goodId = templatesBean.getGoodId();
                    openLink(allType, allRedirctUrl, goodId);
                    LogUtils.log("0000", "HomeTemplateAdapter *" + allType + "*  name：" + templatesBean.getName());
                    break;
                default:
                    break;
            }
        }
    }


}
