/*
 * Shows one menu item with its modifier groups, and either adds it to the locally stored shopping
 * cart or edits a row already in it. onCreate loads the item and this item's cart rows from DB.
 * When there is no comingFrom extra, it picks the edited row, fills in quantity and instructions,
 * and builds a checkbox row for each modifier under its group header. Quantity changes and
 * modifier ticks keep labelTotalPrice, globalModifiersPrice, modifierObject and each group's
 * selected count in step. The add button checks merchant status, order types and minimum picks;
 * addToCart then merges into a matching row, overwrites the edited row or saves a new one, and
 * closes the screen.
 */
package com.obvedex.clavo;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;
import com.obvedex.clavo.base.BaseActivity;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.database.ShoppingCart;
import com.obvedex.clavo.model.ItemModel;
import com.obvedex.clavo.model.ModifiersGroupsModel;
import com.obvedex.clavo.model.ModifiersModel;
import com.obvedex.clavo.model.SelectedModifiersModel;
import com.obvedex.clavo.model.ShoppingCartModel;
import com.obvedex.clavo.model.ThemeModel;
import com.obvedex.clavo.util.SharedPreference;
import com.obvedex.clavo.util.ToastUtil;
import com.obvedex.clavo.util.Utils;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The inner Modifiers holders read and write modifierObject, globalModifiersPrice and
 * labelTotalPrice directly, so the total shown and the cart data depend on these fields staying
 * consistent.
 */
public class ItemDetailsActivity extends BaseActivity {

    /**
     * Assigned by ButterKnife.bind(this) in onCreate from the activity_item_detail layout; none of
     * these fields may be used before that call.
     */
    @Bind(R.id.labelItemName)
    TextView labelItemName;
    @Bind(R.id.labelItemDescription)
    TextView labelItemDescription;
    @Bind(R.id.labelItemPrice)
    TextView labelItemPrice;
    @Bind(R.id.buttonDecrease)
    RippleView buttonDecrease;
    @Bind(R.id.textFieldTotalQuantity)
    EditText textFieldTotalQuantity;
    @Bind(R.id.buttonIncrease)
    RippleView buttonIncrease;
    @Bind(R.id.labelSpecialInstruction)
    TextView labelSpecialInstruction;
    @Bind(R.id.textFieldSpecialInstructions)
    EditText textFieldSpecialInstructions;
    @Bind(R.id.labelTotalPrice)
    TextView labelTotalPrice;
    @Bind(R.id.buttonAddToCartLayout)
    RippleView buttonAddToCartLayout;

    @Bind(R.id.buttonDecrease1)
    Button buttonDecrease1;
    @Bind(R.id.buttonIncrease1)
    Button buttonIncrease1;
    @Bind(R.id.labelQuantity)
    TextView labelQuantity;
    @Bind(R.id.buttonAddToCart)
    Button buttonAddToCart;

    /**
     * The modifiersList layout; it receives each group header followed by that group's modifier
     * rows.
     */
    private LinearLayout container;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    /**
     * Item id from the "Id" extra; it keys fetchItemData and dataExistWithRowId, and it is the
     * value compared in every item-id check.
     */
    private String id;
    private ItemModel itemData;
    /**
     * Cart rows returned for this item id in onCreate; they are not reloaded, so every later row
     * search scans this snapshot.
     */
    private List<ShoppingCart> cartData;
    /**
     * The row whose key manageRowId matched, or the last row it parsed if none matched; edit mode
     * reads quantity, instruction and modifiers from it.
     */
    private ShoppingCartModel previousShoppingCartModel;
    /**
     * The modifier-free cart row last parsed by getRow or getCurrentItemRowWithoutModifier; edit
     * mode reads quantity and instruction from it.
     */
    private ShoppingCartModel previousCartModelWithoutModifiers;
    private SharedPreference sharedPreference;
    /**
     * Database id, as a string, of the cart row being edited; in edit mode addToCart overwrites or
     * deletes this row.
     */
    private String rowId;
    private Context context;
    /**
     * Sum of the dollar prices of the ticked modifiers for one unit; setTotalPrice multiplies it
     * by the quantity.
     */
    private double globalModifiersPrice;
    /**
     * Modifiers currently chosen for this item; addToCart stores this list as the cart model's
     * modifier collection.
     */
    private ArrayList<SelectedModifiersModel> modifierObject;
    private ArrayList<String> modifiersPrice;
    /**
     * addModifierOnCheck lets onCreate pre-check a box without onChecked adding a duplicate model;
     * isModifiers becomes false when the item has no groups.
     */
    private Boolean addModifierOnCheck = true, isModifiers = true;
    private Double finalTax = 0.0;
    /**
     * comingFrom is null in edit mode. specialInstruction and previousSpecialInstruction both
     * start from the "specIns" extra, and getRow matches rows against previousSpecialInstruction.
     */
    private String comingFrom = null, specialInstruction, previousSpecialInstruction;
    /**
     * Edit-mode row key from the extras. manageRowId compares it with item name + modifier ids +
     * instruction; an empty value, or one containing "noModifiers", selects the modifier-free
     * path.
     */
    private String modifiersIds = null;
    private ArrayList<SelectedModifiersModel> selectedModifiersWithModifiersGroup;
    /**
     * Scratch buffer for manageRowId; it is reset to "" after each row so keys do not build up
     * across rows.
     */
    private String previousSelectedModifiersIds = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);
        super.inject(this);
        // ADJUST_PAN moves the window so the focused field stays visible when the keyboard opens,
        // instead of resizing the layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Must come after setContentView so the ids resolve; the quantity text listener is
        // attached here, before any setText below runs.
        ButterKnife.bind(this);
        Utils.context = this;
        sharedPreference = new SharedPreference(this);
        modifierObject = new ArrayList<>();
        selectedModifiersWithModifiersGroup = new ArrayList<>();
        modifiersPrice = new ArrayList<>();
        // The theme comes from the stored account response and is put into the ThemeModel
        // singleton before any view, Modifiers or ModifiersGroup holder reads colours from it.
        final ThemeModel themeModel = DB.helper.fetchAccountResponce().getJsonData().getTheme();

        ThemeModel.getInstance().setTheme(themeModel);
        Resources res = this.getResources();
        String theme = sharedPreference.getCurrentTheme();
        // Drawables are found by name from the saved theme prefix; for example "blue" gives
        // blue_theme_minus. getIdentifier returns 0 when no such drawable exists, and
        // setBackgroundResource(0) then removes the background.
        int decreaseqtyResourceId = res.getIdentifier(theme + "_theme_minus", "drawable", this.getPackageName());
        int increaseqtyResourceId = res.getIdentifier(theme + "_theme_plus", "drawable", this.getPackageName());
        buttonDecrease1.setBackgroundResource(decreaseqtyResourceId);
        buttonIncrease1.setBackgroundResource(increaseqtyResourceId);


        labelItemName.setTextColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
        labelItemPrice.setTextColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
        labelQuantity.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        labelSpecialInstruction.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        buttonAddToCartLayout.setBackgroundColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        buttonAddToCart.setBackgroundColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        labelTotalPrice.setBackgroundColor(ThemeModel.getInstance().getSecondaryColor().getHexColor());
        textFieldTotalQuantity.setTextColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
        container = (LinearLayout) findViewById(R.id.modifiersList);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ThemeModel.getInstance().getBaseColor().getHexColor());
        setSupportActionBar(toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setVisibility(View.VISIBLE);

        ActionBar ab = getSupportActionBar();
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        assert ab != null;
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        // Status bar colouring and window transitions need API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ThemeModel.getInstance().getBaseColor().getHexColor());

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Slides in from the right over 500 ms; the status and navigation bar backgrounds are
            // excluded so they do not slide with the content.
            Slide slideTransition = new Slide(Gravity.RIGHT);
            slideTransition.setDuration(500);
            slideTransition.excludeTarget(android.R.id.statusBarBackground, true);
            slideTransition.excludeTarget(android.R.id.navigationBarBackground, true);
            ChangeBounds changeBoundsTransition = new ChangeBounds();
            changeBoundsTransition.setDuration(500);
            getWindow().setEnterTransition(slideTransition);
            getWindow().setSharedElementEnterTransition(changeBoundsTransition);
        }
        // Reads the item id, the comingFrom flag, the edit-mode row key and the stored
        // instruction. In edit mode modifiersIds is dereferenced below without a check, so the
        // "modifiersIdesCollection" extra is required there.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("Id");
            comingFrom = extras.getString("comingFrom");
            modifiersIds = extras.getString("modifiersIdesCollection");
            String specIns = extras.getString("specIns");
            specialInstruction = specIns;
            previousSpecialInstruction = specIns;
        }

        itemData = DB.helper.fetchItemData(id);
        cartData = DB.helper.dataExistWithRowId(id);

        // Must run before setTotalQty and the instruction block, which read
        // previousShoppingCartModel in edit mode.
        manageRowId();

        labelItemName.setText(itemData.getName());
        // Prices are stored as cent strings, so "450" is shown as "$" plus formatDecimal(4.5).
        labelItemPrice.setText("$" + Utils.formatDecimal(Double.parseDouble(itemData.getPrice()) / 100));
        if (itemData.getVzCustomData() != null) {
            if (itemData.getVzCustomData().getDescription() != null) {
                labelItemDescription.setText(itemData.getVzCustomData().getDescription());
                labelItemDescription.setTextColor(ThemeModel.getInstance().getSecondaryDarkColor().getHexColor());
            }
        }

        // The setText inside setTotalQty triggers onChange, which sets the total once before the
        // line further down sets it again.
        setTotalQty();
        // Edit mode restores the instruction from the row matched by key. Otherwise it uses the
        // modifier-free row with the same instruction, and falls back to
        // getCurrentItemRowWithoutModifier.
        if (comingFrom == null) {
            if (!modifiersIds.isEmpty() && !modifiersIds.contains("noModifiers")) {
                textFieldSpecialInstructions.setText(previousShoppingCartModel.getItemSpecialInstruction());
            } else {
                if (isThisInstructionIsExistWithoutModifiers()) {

                    textFieldSpecialInstructions.setText(previousCartModelWithoutModifiers.getItemSpecialInstruction());
                } else {
                    getCurrentItemRowWithoutModifier();
                    textFieldSpecialInstructions.setText(previousCartModelWithoutModifiers.getItemSpecialInstruction());
                }
            }

        }

        // Base price times quantity, with no modifiers: "450" and quantity 2 give 4.5 × 2 = 9.0.
        // This must be set before the modifier loop, because each pre-checked box's onChecked adds
        // its price to this label.
        labelTotalPrice.setText("$" + Utils.formatDecimal((((Double.parseDouble(itemData.getPrice()) / 100) * Integer.parseInt(textFieldTotalQuantity.getText().toString())))));
        // With no groups the list is hidden, and addTOCart_onClick finds no minimums to check.
        if (itemData.getModifierGroups().getElements().isEmpty()) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.modifiersList);
            isModifiers = false;
            layout.setVisibility(View.GONE);

        } else {

            // Each group header is added to container before its modifier rows, so the rows appear
            // under their own header.
            for (int i = 0; i < itemData.getModifierGroups().getElements().size(); i++) {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View modifiersGroupView = layoutInflater.inflate(R.layout.modifires_group_view, null);
                ModifiersGroup modifiersGroup = new ModifiersGroup(modifiersGroupView);
                modifiersGroup.labelModifiersGroupName.setText(itemData.getModifierGroups().getElements().get(i).getName());

                // Rule label: min equal to max gives "pick up any N", both set gives "pick min to
                // max", a single limit gives "at least" or "up to", and neither leaves the label
                // as inflated. The limits are compared as strings.
                if ((itemData.getModifierGroups().getElements().get(i).getMaxAllowed() != null) && (itemData.getModifierGroups().getElements().get(i).getMinRequired() != null)) {
                    if (TextUtils.equals(itemData.getModifierGroups().getElements().get(i).getMaxAllowed(), itemData.getModifierGroups().getElements().get(i).getMinRequired())) {
                        modifiersGroup.labelModifiersSelection.setText("(" + getString(R.string.pick_up_any) +
                                itemData.getModifierGroups().getElements().get(i).getMinRequired() + ")");
                    } else {
                        modifiersGroup.labelModifiersSelection.setText("(" + getString(R.string.pick) + itemData.getModifierGroups().getElements().get(i).getMinRequired() + getString(R.string.to) + itemData.getModifierGroups().getElements().get(i).getMaxAllowed() + ")");
                    }
                } else if (itemData.getModifierGroups().getElements().get(i).getMinRequired() != null) {
                    modifiersGroup.labelModifiersSelection.setText("(" + getString(R.string.pick_at_least) + itemData.getModifierGroups().getElements().get(i).getMinRequired() + ")");
                } else if (itemData.getModifierGroups().getElements().get(i).getMaxAllowed() != null) {
                    modifiersGroup.labelModifiersSelection.setText("(" + getString(R.string.pick_up_to) + itemData.getModifierGroups().getElements().get(i).getMaxAllowed() + ")");
                }
                container.addView(modifiersGroupView);
                ModifiersGroupsModel modifiersGroupsModel = itemData.getModifierGroups().getElements().get(i);
                for (int j = 0; j < modifiersGroupsModel.getModifiersResponse().getElements().size(); j++) {
                    LayoutInflater modifiersInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View modifiersView = modifiersInflater.inflate(R.layout.modifiers_view, null);
                    Modifiers modifiers = new Modifiers(modifiersView);

                    // A missing limit is passed as 0. In onChecked a max of 0 means no upper
                    // limit, and addTOCart_onClick treats a null minRequired as no minimum.
                    if ((itemData.getModifierGroups().getElements().get(i).getMaxAllowed() != null) && (itemData.getModifierGroups().getElements().get(i).getMinRequired() != null)) {
                        modifiers.setModifiersGroupData(Integer.parseInt(itemData.getModifierGroups().getElements().get(i).getMaxAllowed()), Integer.parseInt(itemData.getModifierGroups().getElements().get(i).getMinRequired()), itemData.getModifierGroups().getElements().get(i).getName(), itemData.getModifierGroups().getElements().get(i).getId());
                    } else {
                        if (itemData.getModifierGroups().getElements().get(i).getMaxAllowed() != null) {
                            modifiers.setModifiersGroupData(Integer.parseInt(itemData.getModifierGroups().getElements().get(i).getMaxAllowed()), 0, itemData.getModifierGroups().getElements().get(i).getName(), itemData.getModifierGroups().getElements().get(i).getId());
                        } else {
                            if (itemData.getModifierGroups().getElements().get(i).getMinRequired() != null) {
                                modifiers.setModifiersGroupData(0, Integer.parseInt(itemData.getModifierGroups().getElements().get(i).getMinRequired()), itemData.getModifierGroups().getElements().get(i).getName(), itemData.getModifierGroups().getElements().get(i).getId());
                            } else {
                                modifiers.setModifiersGroupData(0, 0,itemData.getModifierGroups().getElements().get(i).getName(), itemData.getModifierGroups().getElements().get(i).getId());

                            }
                        }
                    }
                    modifiers.checkBoxModifiersName.setText(modifiersGroupsModel.getModifiersResponse().getElements().get(j).getName());

                    // The label is " +$", the amount, then a trailing no-break space; onChecked
                    // strips exactly those four characters to read the price back, so this format
                    // must stay in step with it.
                    modifiers.labelModifiersPrice.setText(" +$" + Utils.formatDecimal(Double.parseDouble(modifiersGroupsModel.getModifiersResponse().getElements().get(j).getPrice()) / 100) + "\u00a0");
                    // Keeps the raw cent string as the modifier's price; only the label holds the
                    // dollar amount.
                    modifiers.setModifiersData(modifiersGroupsModel.getModifiersResponse().getElements().get(j).getId(), modifiersGroupsModel.getModifiersResponse().getElements().get(j).getName(), modifiersGroupsModel.getModifiersResponse().getElements().get(j).getPrice());

                    // In edit mode, modifiers are pre-checked when both the name and the group id
                    // match the stored row. addModifierOnCheck is cleared first so the onChecked
                    // call that setChecked triggers only adds the price and does not add a second
                    // model. The stored model is added here instead.
                    if (comingFrom == null) {
                        // Only screens opened with a modifier key are matched here, and entries
                        // that are null in the stored collection are skipped.
                        if (!modifiersIds.isEmpty() && !modifiersIds.contains("noModifiers")) {
                            selectedModifiersWithModifiersGroup = previousShoppingCartModel.getModifiersCollection();
                            for (int k = 0; k < selectedModifiersWithModifiersGroup.size(); k++) {
                                if (selectedModifiersWithModifiersGroup.get(k) != null) {
                                    if (TextUtils.equals(modifiers.checkBoxModifiersName.getText(), selectedModifiersWithModifiersGroup.get(k).getModifiers()) && itemData.getModifierGroups().getElements().get(i).getId().equals(selectedModifiersWithModifiersGroup.get(k).getModifiersGroupId())) {
                                        addModifierOnCheck = false;
                                        modifiers.checkBoxModifiersName.setChecked(true);
                                        modifierObject.add(selectedModifiersWithModifiersGroup.get(k));
                                    }
                                }
                            }
                        }
                    }
                    container.addView(modifiersView);
                }
            }
        }

        // Each of the three actions runs from the ripple-complete callback, after the 100 ms
        // rectangular ripple, not at the moment of the touch.
        buttonAddToCartLayout.setRippleDuration(100);
        buttonAddToCartLayout.setCentered(false);
        buttonAddToCartLayout.setRippleType(RippleView.RippleType.RECTANGLE);
        buttonAddToCartLayout.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                addTOCart_onClick();
            }
        });
        buttonDecrease.setRippleDuration(100);
        buttonDecrease.setCentered(false);
        buttonDecrease.setRippleType(RippleView.RippleType.RECTANGLE);
        buttonDecrease.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                onclickDecrease();
            }
        });

        buttonIncrease.setRippleDuration(100);
        buttonIncrease.setCentered(false);
        buttonIncrease.setRippleType(RippleView.RippleType.RECTANGLE);
        buttonIncrease.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                onclickIncrease();
            }
        });

    }

    /**
     * Returns true without inflating a menu, so this screen adds no menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up goes through onBackPressed so it gets the same slide-out animation as the
                // back key.
                onBackPressed();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // overridePendingTransition must follow the finish done by super.onBackPressed for the
        // slide animation to apply.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Runs on every text change, including programmatic setText, and recomputes the total from the
     * new quantity. An emptied field is reset to "1" so later Integer.parseInt calls never see "".
     * The reset re-enters this method but stops because the text is no longer empty.
     */
    @OnTextChanged(R.id.textFieldTotalQuantity)
    void onChange() {
        if (TextUtils.equals(textFieldTotalQuantity.getText().toString(), "") || TextUtils.equals(textFieldTotalQuantity.getText().toString(), null)) {
            textFieldTotalQuantity.setText("1");
        }
        setTotalPrice();
    }

    /**
     * Holds one modifier row's views, together with the limits and identity of its group. As an
     * inner class, onChecked updates the activity's totals and selection list directly.
     */
    public class Modifiers {
        String groupName, groupId;
        /**
         * The group's limits; 0 means no limit on that side.
         */
        int max, min;
        @Bind(R.id.checkBoxModifiersName)
        CheckBox checkBoxModifiersName;
        @Bind(R.id.labelModifiersPrice)
        TextView labelModifiersPrice;
        @Bind(R.id.modifierRow)
        RelativeLayout modifierRow;
        String modifiersId;
        String modifiersName;
        String modifiersPrice;

        Modifiers(View view) {
            ButterKnife.bind(this, view);
            labelModifiersPrice.setTextColor(ThemeModel.getInstance().getBackgroundViewColor().getHexColor());
            checkBoxModifiersName.setTextColor(ThemeModel.getInstance().getBaseColor().getHexColor());

        }

        /**
         * Called once per row from onCreate before the row is shown; onChecked needs max and
         * groupName for its limit check.
         */
        public void setModifiersGroupData(int max, int min,String groupName, String groupId) {

            this.max = max;
            this.min = min;
            this.groupName = groupName;
            this.groupId = groupId;
        }

        public void setModifiersData(String modifiersId, String modifiersName, String modifiersPrice) {

            this.modifiersId = modifiersId;
            this.modifiersName = modifiersName;
            this.modifiersPrice = modifiersPrice;
        }

        /**
         * Toggling the box from a row tap goes through the checkbox listener, so onChecked runs
         * for it as well.
         */
        @OnClick(R.id.modifierRow)
        void onRowclicked() {
            if (checkBoxModifiersName.isChecked()) {
                checkBoxModifiersName.setChecked(false);

            } else {
                checkBoxModifiersName.setChecked(true);
            }
        }

        /**
         * Runs on every checked-state change and works from the labels: it reads the current total
         * back from labelTotalPrice and this modifier's price from its own label. Both labels must
         * therefore keep the formats set in onCreate and setTotalPrice.
         */
        @OnCheckedChanged(R.id.checkBoxModifiersName)
        void onChecked() {

            Double modifiersPrice, totalPrice, priceWithModifiers;
            // Drops the leading "$"; Double.parseDouble must accept the rest, so for example
            // "$9.00" gives 9.0.
            totalPrice = Double.parseDouble(labelTotalPrice.getText().toString().substring(1));

            // strip the leading " +$" and the trailing space from the price label
            modifiersPrice = Double.parseDouble(labelModifiersPrice.getText().toString().substring(3, labelModifiersPrice.getText().length() - 1));


            if (checkBoxModifiersName.isChecked()) {

                int counter = 0;

                // Counts the selections already held for this group, matched by group name.
                // Example: with max 2 and two entries for the group, counter is 2, so a third tick
                // is refused.
                for (int i = 0; i < modifierObject.size(); i++) {
                    SelectedModifiersModel s = modifierObject.get(i);
                    if (TextUtils.equals(groupName, s.getModifiersGroup())) {
                        counter++;
                    }
                }
                // A max of 0 means the group has no upper limit, so the check is skipped.
                if (counter >= max && max != 0) {
                    new SweetAlertDialog(ItemDetailsActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                            .setTitleText(getString(R.string.alert))
                            .setContentText(getString(R.string.max_selection_of) + " " + groupName + getString(R.string.is) + max + ".")
                            .setCustomImage(R.drawable.minmaxtoppings)
                            .setConfirmText(getResources().getString(R.string.ok))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                    checkBoxModifiersName.setChecked(false);
                } else {
                    for (int i = 0; i < itemData.getModifierGroups().getElements().size(); i++) {
                        ModifiersGroupsModel mG = itemData.getModifierGroups().getElements().get(i);
                        for (int j = 0; j < mG.getModifiersResponse().getElements().size(); j++) {
                            ModifiersModel mM = mG.getModifiersResponse().getElements().get(j);
                            if (TextUtils.equals(mM.getId(), modifiersId)) {
                                // The group's selected count is raised only for an accepted tick.
                                // addTOCart_onClick compares this count against minRequired.
                                mG.setSelected(mG.getSelected() + 1);
                            }
                        }
                    }
                    // A false addModifierOnCheck means onCreate adds the stored model itself. It is
                    // reset so later user taps add a new model normally.
                    if (addModifierOnCheck) {
                        SelectedModifiersModel selectedModifier = new SelectedModifiersModel();

                        selectedModifier.setModifiersGroup(groupName);
                        selectedModifier.setModifiers(checkBoxModifiersName.getText().toString());
                        selectedModifier.setModifiersId(modifiersId);
                        selectedModifier.setModifiersGroupId(groupId);
                        selectedModifier.setModifiersPrice(this.modifiersPrice);
                        modifierObject.add(selectedModifier);
                        System.out.println("modifier is " + checkBoxModifiersName.getText().toString());
                        System.out.println("groupName is " + groupName);
                        System.out.println("counter is " + counter);
                    } else {
                        addModifierOnCheck = true;
                    }
                    // Example: total 9.0, modifier 0.5 and quantity 2 give 9.0 + 0.5 × 2 = 10.0.
                    // The running sum keeps setTotalPrice in agreement when the quantity changes
                    // later.
                    globalModifiersPrice = globalModifiersPrice + modifiersPrice;
                    priceWithModifiers = totalPrice + (modifiersPrice * Integer.parseInt(textFieldTotalQuantity.getText().toString()));
                    labelTotalPrice.setText("$" + Utils.formatDecimal(priceWithModifiers));
                }
            } else {

                // Entries are matched by display name within this modifier's group.
                for (int i = 0; i < modifierObject.size(); i++) {
                    SelectedModifiersModel selectedModifiersModel = modifierObject.get(i);
                    if (TextUtils.equals(checkBoxModifiersName.getText().toString(), selectedModifiersModel.getModifiers())
                            && TextUtils.equals(groupId, selectedModifiersModel.getModifiersGroupId())) {
                        modifierObject.remove(selectedModifiersModel);
                    }
                }

                for (int i = 0; i < itemData.getModifierGroups().getElements().size(); i++) {
                    ModifiersGroupsModel mG = itemData.getModifierGroups().getElements().get(i);
                    for (int j = 0; j < mG.getModifiersResponse().getElements().size(); j++) {
                        ModifiersModel mM = mG.getModifiersResponse().getElements().get(j);
                        if (TextUtils.equals(mM.getId(), modifiersId)) {
                            // Mirrors the increment on a tick, so the minRequired check sees the
                            // lower count.
                            mG.setSelected(mG.getSelected() - 1);
                        }
                    }
                }

                // Undoes the tick: with total 10.0, price 0.5 and quantity 2 the label returns to
                // 9.0.
                globalModifiersPrice = globalModifiersPrice - modifiersPrice;
                labelTotalPrice.setText("$" + Utils.formatDecimal(totalPrice - (modifiersPrice * Integer.parseInt(textFieldTotalQuantity.getText().toString()))));
            }
        }
    }

    /**
     * Accepts the text when every character can be encoded as US-ASCII. Otherwise it shakes the
     * field with a red border, shows a toast and returns false; for example "café" fails because
     * of é.
     */
    private Boolean validateSpecialIns(String s) {
        Boolean valid;
        CharsetEncoder asciiEncoder = Charset.forName("US-ASCII").newEncoder();


        if (asciiEncoder.canEncode(s)) {
            textFieldSpecialInstructions.setBackgroundResource(R.drawable.square);
            // The padding is set again after the background change, since setBackgroundResource
            // replaces the view's padding with the drawable's own.
            textFieldSpecialInstructions.setPadding(12, 12, 12, 12);
            valid = true;
        } else {
            showError();
            textFieldSpecialInstructions.setPadding(12, 12, 12, 12);
            ToastUtil.clavoToast(this, getString(R.string.invalid_character));
            valid = false;
        }
        return valid;
    }

    /**
     * Swaps in the red-border background and plays the shake animation on the instructions field.
     */
    private void showError() {
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        textFieldSpecialInstructions.setBackgroundResource(R.drawable.error_red_dorder);
        textFieldSpecialInstructions.startAnimation(shakeAnimation);
    }


    /**
     * setText already triggers onChange and so setTotalPrice, and the explicit call recomputes
     * once more. The cursor moves to the end so typing continues after the new number.
     */
    void onclickIncrease() {
        textFieldTotalQuantity.setText("" + (Integer.parseInt(textFieldTotalQuantity.getText().toString()) + 1));
        textFieldTotalQuantity.setSelection(textFieldTotalQuantity.getText().length());
        setTotalPrice();
    }

    void onclickDecrease() {
        // The quantity does not go below 1: at 1 nothing changes and the total is not recomputed.
        if (Integer.parseInt(textFieldTotalQuantity.getText().toString()) > 1) {
            textFieldTotalQuantity.setText("" + (Integer.parseInt(textFieldTotalQuantity.getText().toString()) - 1));
            textFieldTotalQuantity.setSelection(textFieldTotalQuantity.getText().length());
            setTotalPrice();
        }
    }

    /**
     * Adding is blocked when the merchant status is closed_status, or when both the take-out and
     * delivery ids are empty. It is also blocked when any group's selected count is under its
     * minRequired. The alert names only the first such group.
     */
    void addTOCart_onClick() {
        Boolean cartFlag = false;
        String alertTittle = null;
        int requiredModifire = 0;


        if (!TextUtils.equals(sharedPreference.getMerchantStatus(), getString(R.string.closed_status))) {
            // getTakeOutId and getDeliveryId must return non-null values here, since
            // equalsIgnoreCase is called on them.
            if (!sharedPreference.getTakeOutId().equalsIgnoreCase("") || !sharedPreference.getDeliveryId().equalsIgnoreCase("")) {
                for (int i = 0; i < itemData.getModifierGroups().getElements().size(); i++) {
                    ModifiersGroupsModel model = itemData.getModifierGroups().getElements().get(i);
                    // Reset for each group, so that after the break it holds the failing group's
                    // minimum for the message. Example: min "2" with selected 1 stops the loop,
                    // and the alert shows 2 and that group's name.
                    requiredModifire = 0;
                    if (model.getMinRequired() != null) {
                        requiredModifire = Integer.parseInt(model.getMinRequired());
                    }
                    if (requiredModifire > 0 && requiredModifire > model.getSelected()) {
                        cartFlag = true;
                        alertTittle = model.getName();
                        break;
                    }
                }
                if (cartFlag) {
                    new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                            .setTitleText(getString(R.string.alert))
                            .setCustomImage(R.drawable.minmaxtoppings)
                            .setContentText(getString(R.string.please_select_at_least) + requiredModifire + " '" + alertTittle + "'.")
                            .setConfirmText(getResources().getString(R.string.ok))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                    return;
                }
                // Exceptions are printed and shown as an error. The screen then stays open because
                // onBackPressed at the end of addToCart is not reached.
                try {
                    addToCart();
                } catch (Exception e) {
                    System.out.println("error: " + e);
                    ToastUtil.clavoToast(this, getString(R.string.error));
                }
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.error))
                        .setContentText(getString(R.string.order_type_is_not_available))
                        .setConfirmText(getResources().getString(R.string.ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                    .setTitleText(getString(R.string.alert))
                    .setContentText(getString(R.string.restaurant_is_closed_now))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .setCustomImage(R.drawable.closed)
                    .show();
        }
    }

    /**
     * Builds a cart model from the screen and writes it. In add mode it merges into a row with the
     * same modifiers and instruction, or saves a new row. In edit mode it overwrites rowId or
     * merges it into a matching row. It ends with onBackPressed, which closes the screen.
     */
    public void addToCart() {
        ShoppingCart cartDBObject = new ShoppingCart();
        ShoppingCartModel shoppingCartModel = new ShoppingCartModel();
        shoppingCartModel.setItemId(id);
        cartDBObject.setItemId(id);
        // Quantity and price are stored as the field and label text, so itemPrice keeps the
        // leading "$" and already includes modifiers times quantity.
        shoppingCartModel.setitemQuantity(textFieldTotalQuantity.getText().toString());
        shoppingCartModel.setTax(finalTax);
        shoppingCartModel.setitemName(labelItemName.getText().toString());
        shoppingCartModel.setitemPrice(labelTotalPrice.getText().toString());
        shoppingCartModel.setModifiersCollection(modifierObject);
        shoppingCartModel.setItemSpecialInstruction(textFieldSpecialInstructions.getText().toString());

        // Add mode.
        if (comingFrom != null) {
            // No stored rows for this item, so a fresh row is saved.
            if (cartData.isEmpty()) {
                cartDBObject.setShoppingCartModel(DB.gson.toJson(shoppingCartModel));
                cartDBObject.save();
            } else {
                ShoppingCartModel shoppingCart = null;
                Boolean modifiersFlage = false;
                int counter = 0;
                int i;
                String row = null;
                // Looks for a row whose modifiers equal the current ones. counter counts the
                // previous modifiers found in the current list, but only when both lists have the
                // same size and the instructions match ignoring case. The check at the top stops
                // after the row where counter reached the full size, so row and shoppingCart still
                // point at that row. Example: current ids 7 and 9 against a row with 9 and 7 and
                // the same instruction give counter 2, a match.
                for (i = 0; i < cartData.size(); i++) {

                    // With no modifiers selected this is true at once. row and shoppingCart stay
                    // null and modifiersFlage stays false, which sends control to the
                    // modifier-free branch.
                    if (counter == modifierObject.size()) {
                        break;
                    }
                    counter = 0;
                    row = cartData.get(i).getId() + "";
                    shoppingCart = DB.gson.fromJson(cartData.get(i).getShoppingCartModel(), ShoppingCartModel.class);
                    ArrayList<SelectedModifiersModel> previousSelectedModifiers = shoppingCart.getModifiersCollection();
                    for (int j = 0; j < previousSelectedModifiers.size(); j++) {
                        modifiersFlage = true;
                        for (int k = 0; k < modifierObject.size(); k++) {
                            if (previousSelectedModifiers.size() == modifierObject.size() &&
                                    previousSelectedModifiers.get(j).getModifiersId().equals(modifierObject.get(k).getModifiersId()) &&
                                    shoppingCartModel.getItemSpecialInstruction().equalsIgnoreCase(shoppingCart.getItemSpecialInstruction())) {
                                counter++;
                                break;
                            }
                        }
                    }
                }


                // No modifiers are selected and the loop saw no row with modifiers, so the code
                // tries to merge with a modifier-free row.
                if (!modifiersFlage && !(modifierObject.size() > 0))
                {
                    if (comingFrom != null) {

                        specialInstruction = textFieldSpecialInstructions.getText().toString();
                    }

                    // Scans this item's rows. It stops on a modifier-free row whose instruction
                    // matches ignoring case, or at once when specialInstruction is null, so row
                    // and shoppingCart then point at that row.
                    Boolean rowHasModifiers = false;
                    for (i = 0; i < cartData.size(); i++) {
                        shoppingCart = DB.gson.fromJson(cartData.get(i).getShoppingCartModel(), ShoppingCartModel.class);
                        if (shoppingCart.getItemId().equals(shoppingCartModel.getItemId())) {
                            if (shoppingCart.getModifiersCollection().size() > 0) {
                                rowHasModifiers = true;
                                row = cartData.get(i).getId() + "";
                                shoppingCart = DB.gson.fromJson(cartData.get(i).getShoppingCartModel(), ShoppingCartModel.class);
                            } else if (shoppingCart.getModifiersCollection().size() == 0) {
                                rowHasModifiers = false;
                                row = cartData.get(i).getId() + "";
                                shoppingCart = DB.gson.fromJson(cartData.get(i).getShoppingCartModel(), ShoppingCartModel.class);
                                if (shoppingCart.getItemSpecialInstruction().equalsIgnoreCase(specialInstruction) || specialInstruction == null)
                                    break;
                            }

                        }
                    }

                    // A new row is saved when the last scanned row had modifiers, or when
                    // isThisInstructionIsExistWithoutModifiers returns false. Otherwise the
                    // quantities are added; for example a stored 2 plus 3 on screen gives 5.
                    if ((modifierObject.size() == 0 && rowHasModifiers) || !isThisInstructionIsExistWithoutModifiers()) {
                        cartDBObject.setShoppingCartModel(DB.gson.toJson(shoppingCartModel));
                        cartDBObject.save();
                    } else {
                        int qty = Integer.parseInt(shoppingCart.getitemQuantity());
                        int currentQty = Integer.parseInt(textFieldTotalQuantity.getText().toString());
                        int finalQty = qty + currentQty;
                        shoppingCart.setitemQuantity(finalQty + "");
                        shoppingCart.setItemSpecialInstruction(textFieldSpecialInstructions.getText().toString());
                        DB.helper.updateQuantityWithRowId(row + "", DB.gson.toJson(shoppingCart));

                    }
                } else if (counter == modifierObject.size()) { // append
                    int qty = Integer.parseInt(shoppingCart.getitemQuantity());
                    int currentQty = Integer.parseInt(textFieldTotalQuantity.getText().toString());
                    int finalQty = qty + currentQty;
                    shoppingCart.setitemQuantity(finalQty + "");
                    shoppingCart.setItemSpecialInstruction(textFieldSpecialInstructions.getText().toString());
                    DB.helper.updateQuantityWithRowId(row, DB.gson.toJson(shoppingCart));
                } else {      // add new

                    // No row matched, so the selection is stored as a row of its own.
                    cartDBObject.setShoppingCartModel(DB.gson.toJson(shoppingCartModel));
                    cartDBObject.save();
                }
            }
        } else {
            // Edit mode. rowId is refreshed first so it names the row being edited.
            getCurrentItemRowWithoutModifier();

            Boolean modifiersFlage = false;
            int counter = 0;

            String row = null;
            specialInstruction = textFieldSpecialInstructions.getText().toString();
            ShoppingCartModel previousModel = null;
            // The same search as in add mode, except that only rows of this item update row and
            // counter.
            for (int i = 0; i < cartData.size(); i++) {

                if (counter == modifierObject.size()) {
                    break;
                }
                previousModel = DB.gson.fromJson(cartData.get(i).getShoppingCartModel(), ShoppingCartModel.class);
                if (shoppingCartModel.getItemId().equals(previousModel.getItemId())) {
                    ArrayList<SelectedModifiersModel> previousSelectedModifiers = previousModel.getModifiersCollection();
                    ArrayList<SelectedModifiersModel> currentSelectedModifiers = shoppingCartModel.getModifiersCollection();
                    counter = 0;
                    row = cartData.get(i).getId() + "";
                    for (int j = 0; j < previousSelectedModifiers.size(); j++) {
                        modifiersFlage = true;
                        for (int k = 0; k < currentSelectedModifiers.size(); k++) {
                            if (previousSelectedModifiers.size() == currentSelectedModifiers.size() &&
                                    previousSelectedModifiers.get(j).getModifiersId().equals(currentSelectedModifiers.get(k).getModifiersId()) &&
                                    shoppingCartModel.getItemSpecialInstruction().equalsIgnoreCase(previousModel.getItemSpecialInstruction())) {
                                counter++;
                                break;
                            }
                        }
                    }
                }
            }


            if (!modifiersFlage && !(modifierObject.size() > 0))
            {
                Boolean rowHasModifiers = false;
                for (int i = 0; i < cartData.size(); i++) {

                    previousModel = DB.gson.fromJson(cartData.get(i).getShoppingCartModel(), ShoppingCartModel.class);
                    if (previousModel.getItemId().equals(shoppingCartModel.getItemId())) {
                        if (previousModel.getModifiersCollection().size() > 0) {
                            rowHasModifiers = true;
                            row = cartData.get(i).getId() + "";
                            if (modifiersFlage)
                                break;
                        } else if (previousModel.getModifiersCollection().size() == 0) {
                            rowHasModifiers = false;
                            row = cartData.get(i).getId() + "";
                            if (previousModel.getItemSpecialInstruction().equalsIgnoreCase(specialInstruction) || specialInstruction == null)
                                break;
                        }
                    }
                }
                // The edit stays in its own row: rowId is overwritten with the current model.
                if ((modifierObject.size() == 0 && rowHasModifiers) || !isThisInstructionIsExistWithoutModifiers()) {
                    DB.helper.updateQuantityWithRowId(rowId, DB.gson.toJson(shoppingCartModel));
                } else {

                    // A different modifier-free row has the same instruction. The quantities are
                    // summed, the result is saved as a new row, and both the matched row and the
                    // edited row are deleted. Example: a matched 2 and an edited 3 leave one new
                    // row with 5.
                    if (Integer.parseInt(row) != (Integer.parseInt(rowId))) {
                        int qty = Integer.parseInt(previousModel.getitemQuantity());
                        int currentQty = Integer.parseInt(shoppingCartModel.getitemQuantity());
                        int finalQty = qty + currentQty;
                        shoppingCartModel.setitemQuantity(finalQty + "");
                        shoppingCartModel.setItemSpecialInstruction(textFieldSpecialInstructions.getText().toString());
                        DB.helper.updateQuantityWithRowId(row + "", DB.gson.toJson(shoppingCartModel));
                        cartDBObject.setShoppingCartModel(DB.gson.toJson(shoppingCartModel));
                        cartDBObject.save();
                        DB.helper.deleteFromShoppingCart(row + "");
                        DB.helper.deleteFromShoppingCart(rowId);
                    } else {
                        // The match is the edited row itself, so it is rewritten with the screen
                        // values.
                        DB.helper.updateQuantityWithRowId(row + "", DB.gson.toJson(shoppingCartModel));
                    }
                }
            } else if (counter == modifierObject.size()) { // append
                // When another row has the same modifiers and instruction, it is merged as above;
                // when the match is the edited row, that row is rewritten.
                if (Integer.parseInt(row) != (Integer.parseInt(rowId))) {
                    int qty = Integer.parseInt(previousModel.getitemQuantity());
                    int currentQty = Integer.parseInt(shoppingCartModel.getitemQuantity());
                    int finalQty = qty + currentQty;
                    shoppingCartModel.setitemQuantity(finalQty + "");
                    shoppingCartModel.setItemSpecialInstruction(textFieldSpecialInstructions.getText().toString());
                    DB.helper.updateQuantityWithRowId(row, DB.gson.toJson(shoppingCartModel));
                    cartDBObject.setShoppingCartModel(DB.gson.toJson(shoppingCartModel));
                    cartDBObject.save();
                    DB.helper.deleteFromShoppingCart(row);
                    DB.helper.deleteFromShoppingCart(rowId);
                } else {
                    DB.helper.updateQuantityWithRowId(rowId, DB.gson.toJson(shoppingCartModel));
                }
            } else {
                // No matching row, so the edited row takes the new selection in place.
                DB.helper.updateQuantityWithRowId(rowId, DB.gson.toJson(shoppingCartModel));
            }

        }

        // Closes the screen with the slide animation once the write is done.
        onBackPressed();
    }

    /**
     * && binds tighter than ||, so this reads isEmpty() || (contains "noModifiers" && nothing
     * selected). rowId becomes the first modifier-free row for this item.
     * previousCartModelWithoutModifiers is left at the last row parsed.
     */
    public void getCurrentItemRowWithoutModifier() {
        if (modifiersIds.isEmpty() || modifiersIds.contains("noModifiers") && modifierObject.size() == 0) {
            for (int i = 0; i < cartData.size(); i++) {
                previousCartModelWithoutModifiers = DB.gson.fromJson(cartData.get(i).getShoppingCartModel(), ShoppingCartModel.class);

                if (previousCartModelWithoutModifiers.getItemId().equals(id) && previousCartModelWithoutModifiers.getModifiersCollection().size() == 0) {
                    rowId = cartData.get(i).getId() + "";
                    break;
                }
            }
        } else {

            // Otherwise the row is found again by its key; manageRowId does this only in edit
            // mode.
            manageRowId();

        }
    }


    /**
     * Puts the starting quantity in the field: 1 when adding, and in edit mode the quantity of the
     * keyed row or of the matching modifier-free row. Each setText runs onChange, which recomputes
     * the total.
     */
    public void setTotalQty() {
        if (comingFrom == null) {
            if (!modifiersIds.isEmpty() && !modifiersIds.contains("noModifiers")) {
                textFieldTotalQuantity.setText(previousShoppingCartModel.getitemQuantity());
            } else {

                if (isThisInstructionIsExistWithoutModifiers()) {
                    textFieldTotalQuantity.setText(previousCartModelWithoutModifiers.getitemQuantity());
                } else {
                    getCurrentItemRowWithoutModifier();
                    textFieldTotalQuantity.setText(previousCartModelWithoutModifiers.getitemQuantity());
                }
            }

        } else {
            textFieldTotalQuantity.setText("1");
        }
    }

    /**
     * Returns true at once for a modifier key, without searching. For an empty, "noModifiers" or
     * null key it asks getRow whether a modifier-free row of this item has the current
     * instruction.
     */
    public Boolean isThisInstructionIsExistWithoutModifiers() {
        Boolean found = false;

        if (modifiersIds != null) {
            if (!modifiersIds.isEmpty() && !modifiersIds.contains("noModifiers")) {
                found = true;
            } else {
                found = getRow(found);
            }
        } else {
            found = getRow(found);
        }
        return found;
    }

    /**
     * Scans cartData for the first modifier-free row of this item whose instruction equals
     * previousSpecialInstruction ignoring case. On a match it sets rowId and returns true;
     * otherwise it returns found unchanged. previousCartModelWithoutModifiers ends at the match,
     * or at the last row parsed.
     */
    public Boolean getRow(Boolean found) {
        for (int i = 0; i < cartData.size(); i++) {
            previousCartModelWithoutModifiers = DB.gson.fromJson(cartData.get(i).getShoppingCartModel(), ShoppingCartModel.class);
            if (previousCartModelWithoutModifiers.getItemId().equals(id) && previousCartModelWithoutModifiers.getModifiersCollection().isEmpty()) {

                // In add mode the instruction compared is the current specialInstruction, which is
                // copied over the stored one.
                if (comingFrom != null)
                    previousSpecialInstruction = specialInstruction;

                if (previousSpecialInstruction != null && previousSpecialInstruction.equalsIgnoreCase(previousCartModelWithoutModifiers.getItemSpecialInstruction())) {
                    rowId = cartData.get(i).getId() + "";
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Edit mode only: builds each row's key as item name + concatenated modifier ids +
     * instruction, and stops at the first row whose key equals modifiersIds ignoring case.
     * Example: name "Burger", ids "12" and "34" and instruction "no onion" give "Burger1234no
     * onion". A null instruction is appended as the text "null". With no match, rowId and
     * previousShoppingCartModel are left at the last row.
     */
    public void manageRowId() {
        if (comingFrom == null) {
            for (int i = 0; i < cartData.size(); i++) {
                previousShoppingCartModel = DB.gson.fromJson(cartData.get(i).getShoppingCartModel(), ShoppingCartModel.class);
                rowId = cartData.get(i).getId() + "";
                ArrayList<SelectedModifiersModel> previousSelectedModifiers = previousShoppingCartModel.getModifiersCollection();
                for (int j = 0; j < previousSelectedModifiers.size(); j++) {
                    previousSelectedModifiersIds = previousSelectedModifiersIds + previousSelectedModifiers.get(j).getModifiersId();

                }
                String rowKey = itemData.getName() + previousSelectedModifiersIds + previousShoppingCartModel.getItemSpecialInstruction();
                if (modifiersIds.equalsIgnoreCase(rowKey)) {

                    previousSelectedModifiersIds = "";
                    break;
                } else {
                    previousSelectedModifiersIds = "";
                }
            }
        }
    }

    /**
     * The total is (base price in dollars + globalModifiersPrice) × quantity. Example: "450"
     * cents, modifiers 0.75 and quantity 2 give 4.5 × 2 + 0.75 × 2 = 10.5. The quantity field must
     * hold an integer string, and onChange keeps it from being empty.
     */
    public void setTotalPrice() {
        Double price = (Double.parseDouble(itemData.getPrice()) / 100);
        Double total = (price * Integer.parseInt(textFieldTotalQuantity.getText().toString())) +
                (globalModifiersPrice * Integer.parseInt(textFieldTotalQuantity.getText().toString()));

        labelTotalPrice.setText("$" + Utils.formatDecimal(total));
    }

    /**
     * View holder for one group header; its ids are bound inside the inflated group view.
     */
    public class ModifiersGroup {
        @Bind(R.id.labelModifiersGroupName)
        TextView labelModifiersGroupName;
        @Bind(R.id.labelModifiersSelection)
        TextView labelModifiersSelection;
        @Bind(R.id.modifiers)
        RelativeLayout modifiers;

        ModifiersGroup(View view) {
            ButterKnife.bind(this, view);
            // The header background uses the secondary theme colour at 50% opacity.
            modifiers.setBackgroundColor(Utils.changeColorOpacityTo50Percentage(ThemeModel.getInstance().getSecondaryColor().getHexColor()));


        }
    }

    /**
     * Replaces id only; itemData and cartData, loaded in onCreate, are not fetched again.
     */
    public void setId(String id) {
        this.id = id;
    }
}
