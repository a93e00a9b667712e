/*
 * Shows three subscription tiers as full-width pages of a horizontal scroll view, each with a
 * feature list and price buttons, and runs Play Billing subscription purchases and restores for
 * them. Tab buttons and a touch snap pick a page. Price buttons lead through a confirmation
 * dialog, a server refresh of the user's plan, a SKU query and then the billing flow. Purchase
 * results arrive in onPurchasesUpdated; they are sent to the server with pendingPlanId,
 * acknowledged, and followed by a user reload that redraws buttons and labels. The Profile
 * singleton holds the current plan id, and showLoadingOnResume lets server calls defer the loading
 * dialog to onResume.
 */
package app.contacts;

import app.adapters.MenuAdapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.jalnevel.app.R;
import com.jalnevel.app.layouts.StagSansTypeFaceSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.model.ApiResponse;
import app.model.Language;
import app.model.Profile;

import app.locale.ApiClient;
import app.locale.FontCache;
import app.locale.LanguageRegistry;
import app.locale.LoadingDialogHolder;
import app.locale.PriceFormatter;

import app.screens.BaseFragment;

/**
 * Registered as the BillingClient's PurchasesUpdatedListener in startBillingConnection, so results
 * of launchBillingFlow come back through onPurchasesUpdated.
 */
public class PlanPickerFragment extends BaseFragment implements PurchasesUpdatedListener {

    /**
     * Registry entries grouped by plan type in first-seen order. updatePlanButtons reads groups 0,
     * 1 and 2 and inner indexes 0 and 1, so it needs three groups, with at least two entries in
     * the second and third.
     */
    private ArrayList<ArrayList<Language>> planGroups;
    /**
     * Page width in pixels, set to the screen width in onCreateView. Page n starts at scroll
     * offset n times this value.
     */
    private  int pageWidth;
    /**
     * Built in startBillingConnection during onCreate and closed in onDestroy.
     */
    private BillingClient billingClient;
    private  HorizontalScrollView planScroll;
    /**
     * When true, the next onResume shows the loading dialog and clears the flag.
     * onPurchaseVerified and onRestoreVerified clear it when the server answers.
     */
    private boolean showLoadingOnResume;
    /**
     * Plan id chosen in onUserRefreshed before the billing flow starts. handlePurchasesResult
     * later sends it to the server with the purchase token.
     */
    private int pendingPlanId;
    /**
     * Set in onAttach. It is used for resources and as the dialog fallback when getActivity() is
     * null.
     */
    private Context context;
    /**
     * Tab icons. The select*Page methods swap their drawables to mark the chosen page.
     */
    private  ImageView basicIcon;
    private  ImageView businessIcon;
    private  ImageView unlimitedIcon;
    /**
     * Tier titles. updateTierLabels appends the current-plan marker to one of them.
     */
    private TextView basicLabel;
    private TextView businessLabel;
    private TextView unlimitedLabel;
    /**
     * Price buttons. updatePlanButtons fills their text from PriceFormatter and disables the one
     * that matches the current plan id.
     */
    private  Button freeMonthButton;
    private  Button businessMonthButton;
    private  Button businessYearButton;
    private Button unlimitedMonthButton;
    private  Button unlimitedYearButton;
    /**
     * Passed to every PriceFormatter call. It is read only when updatePlanButtons runs.
     */
    private boolean priceWithVat;

    /**
     * Returning false leaves the touch to the HorizontalScrollView, so it scrolls and flings as
     * usual, while snapToNearestPage acts only on ACTION_UP.
     */
    private boolean onPlanScrollTouch(View view, MotionEvent motionEvent) {
        snapToNearestPage(motionEvent);
        return false;
    }

    /**
     * Runs when the server answers the plan update made in handlePurchasesResult. list is that
     * same purchase list, so index 0 is the purchase whose token was sent.
     */
    private void onPurchaseVerified(List list, ApiResponse apiResponse) {
        this.showLoadingOnResume = false;

        // Acknowledges the token of the first purchase, the same token that was passed to
        // updatePlan.
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(((Purchase) list.get(0)).getPurchaseToken()).build();

        // ignoreBillingResult discards the acknowledgement result, so the server response below
        // decides what the user sees.
        this.billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> ignoreBillingResult(billingResult));

        // Leaves the flag set, so the next onResume shows the loading dialog.
        this.showLoadingOnResume = true;

        // A 204 from the server means the plan was accepted, so the user is reloaded and buttons
        // and labels show the new plan. Any other code hides the loading dialog and goes to the
        // shared server-error handling.
        if (apiResponse.getCode() == ApiResponse.ResponseCode.CODE204) {
            reloadUser();
        } else {
            LoadingDialogHolder.getInstance().hide();
            handleServerErrorCode(apiResponse.getCode(), false);
        }
    }

    /**
     * Handles the billing flow result after the 200 ms delay in onPurchasesUpdated. Response code
     * 0 is BillingResponseCode.OK, and only the first purchase of a non-empty list is looked at.
     */
    private void handlePurchasesResult(BillingResult billingResult, final List<Purchase> list) {
        if (billingResult.getResponseCode() == 0 && list != null && !list.isEmpty()) {
            Purchase purchase = list.get(0);

            int purchaseState = purchase.getPurchaseState();

            // State 1 is Purchase.PurchaseState.PURCHASED. Any other state, such as pending,
            // reaches the return with no server call.
            if (purchaseState == 1) {
                // Sends pendingPlanId, the purchase token and the package name to the server; the
                // answer goes to onPurchaseVerified.
                ApiClient.getInstance(getActivity()).updatePlan(this.pendingPlanId, ((Purchase) list.get(0)).getPurchaseToken(), this.context.getPackageName(),
                        apiResponse -> PlanPickerFragment.this.onPurchaseVerified(list, apiResponse));
            }

            return;
        }

        // Code 7 is BillingResponseCode.ITEM_ALREADY_OWNED: the purchase history is queried and
        // the newest subscription is restored without locking the screen. Every other code,
        // including 1 (USER_CANCELED), shows the billing error dialog.
        if (billingResult.getResponseCode() == 7) {
            queryPurchases(false);
        } else {
            // Uses the context kept from onAttach when the fragment is no longer attached to an
            // activity.
            AlertDialog.Builder builder = getActivity() != null ? new AlertDialog.Builder(getActivity()) : new AlertDialog.Builder(this.context);
            builder.setTitle(this.context.getResources().getString(R.string.WARNING_ERROR));
            builder.setMessage(this.context.getResources().getString(R.string.WARNING_BILL_SUBSCRIPTION));
            builder.setNeutralButton(R.string.WARNING_CLOSE, null);
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            // Kept in the inherited lastShownAlertDialog field, as showPlanDialog also does.
            this.lastShownAlertDialog = alertDialog;
            alertDialog.show();
        }
    }

    /**
     * Callback for acknowledgePurchase that discards the result.
     */
    private static void ignoreBillingResult(BillingResult billingResult) {
    }

    /**
     * Positive-button handler of the confirmation dialog; the dialog and button arguments are not
     * used.
     */
    private void onPlanDialogConfirmed(Language plan, DialogInterface dialogInterface, int which) {
        checkNoActiveSubscriptions(plan);
    }

    /**
     * Answer to reloadUser. Copies the server user's plan id, platform, start and end times and
     * score into the Profile singleton, recomputes the draft flag, and redraws the price buttons
     * and tier labels.
     */
    private void onUserFetched(ApiResponse apiResponse) {
        LoadingDialogHolder.getInstance().hide();

        if (apiResponse.getCode() == ApiResponse.ResponseCode.CODE200) {

            Profile user = (Profile) apiResponse.getData().get("user");

            Profile.getInstance().setRetryCount(user.getRetryCount());
            Profile.getInstance().setPlatform(user.getPlatform());
            Profile.getInstance().setStartTime(user.getStartTime());
            Profile.getInstance().setEndTime(user.getEndTime());
            Profile.getInstance().setScore(user.getScore());

            // Draft is set for a paid plan whose start time plus the plan's month count lies in
            // the past. Example: a 12-month plan started 13 months ago ended one month ago, so
            // draft becomes true. A free plan always clears the flag.
            if (Language.PlanType.fromId(Profile.getInstance().getRetryCount()) != Language.PlanType.FREE) {
                Language plan = LanguageRegistry.getInstance().findById(Profile.getInstance().getRetryCount());
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(Profile.getInstance().getStartTime());
                // Calendar.add keeps the date valid across month lengths; adding one month to a
                // 31st lands on the last day of a shorter month.
                calendar.add(Calendar.MONTH, plan.getMonths());
                if (calendar.getTime().before(new Date())) {
                    Profile.getInstance().setDraft(true);
                } else {
                    Profile.getInstance().setDraft(false);
                }
            } else {
                Profile.getInstance().setDraft(false);
            }

            updatePlanButtons();
            updateTierLabels();

        } else {
            // Passes true as the second argument, while the purchase and restore paths pass false.
            handleServerErrorCode(apiResponse.getCode(), true);
        }
    }

    /**
     * Answer to the SKU query in onUserRefreshed. The query named one SKU, so entry 0 holds that
     * plan's details.
     */
    private void launchSubscriptionFlow(BillingResult billingResult, List<SkuDetails> list) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails((SkuDetails) list.get(0)).build();
        // Opens the Play purchase screen on the host activity. The outcome arrives later in
        // onPurchasesUpdated.
        this.billingClient.launchBillingFlow(getActivity(), flowParams);
    }

    /**
     * Answer to the fresh plan fetch in launchBilling. It updates Profile and the draft flag the
     * same way onUserFetched does, then either stops or starts the purchase for plan.
     */
    private void onUserRefreshed(Language plan, ApiResponse apiResponse) {
        LoadingDialogHolder.getInstance().hide();

        if (apiResponse.getCode() == ApiResponse.ResponseCode.CODE200) {

            Profile user = (Profile) apiResponse.getData().get("user");

            Profile.getInstance().setRetryCount(user.getRetryCount());
            Profile.getInstance().setPlatform(user.getPlatform());
            Profile.getInstance().setStartTime(user.getStartTime());
            Profile.getInstance().setEndTime(user.getEndTime());
            Profile.getInstance().setScore(user.getScore());

            if (Language.PlanType.fromId(Profile.getInstance().getRetryCount()) != Language.PlanType.FREE) {
                Language currentPlan = LanguageRegistry.getInstance().findById(Profile.getInstance().getRetryCount());
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(Profile.getInstance().getStartTime());
                calendar.add(Calendar.MONTH, currentPlan.getMonths());
                if (calendar.getTime().before(new Date())) {
                    Profile.getInstance().setDraft(true);
                } else {
                    Profile.getInstance().setDraft(false);
                }
            } else {
                Profile.getInstance().setDraft(false);
            }

            // If the server already reports the chosen plan id, no purchase starts and only the UI
            // is redrawn. Otherwise the chosen plan's SKU is queried and its details go to
            // launchSubscriptionFlow.
            if (Profile.getInstance().getRetryCount() == plan.getId()) {
                updatePlanButtons();
                updateTierLabels();
            } else {
                // Stored before the async SKU query and billing flow, because
                // handlePurchasesResult reads it later to tell the server which plan was bought.
                this.pendingPlanId = plan.getId();
                List<String> skuIds = new ArrayList<String>();
                skuIds.add(plan.getSku());
                // Type "subs" queries subscription SKUs; the one-item list holds the chosen plan's
                // SKU.
                SkuDetailsParams querySkuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(skuIds).setType("subs").build();
                this.billingClient.querySkuDetailsAsync(querySkuDetailsParams,
                        (billingResult, list) -> PlanPickerFragment.this.launchSubscriptionFlow(billingResult, list));
            }
        } else {
            // The loading dialog was already hidden above, and no billing flow starts.
            handleServerErrorCode(apiResponse.getCode(), false);
        }
    }

    /**
     * The middle page starts at pageWidth; scrollToFirstPage and scrollToLastPage use 0 and twice
     * pageWidth. Example: on a 1080-pixel screen the pages start at 0, 1080 and 2160.
     */
    private void scrollToPageWidth() {
        this.planScroll.smoothScrollTo(this.pageWidth, 0);
    }

    private void scrollToFirstPage() {
        this.planScroll.smoothScrollTo(0, 0);
    }

    private void scrollToLastPage() {
        this.planScroll.smoothScrollTo(this.pageWidth * 2, 0);
    }

    /**
     * planIdIndex is a registry id, not a list index; the price buttons pass 1 through 5. A user
     * whose current plan is not free gets an error instead of the dialog, so a purchase can only
     * start from the free plan.
     */
    private void showPlanDialog(int planIdIndex) {
        final Language plan = LanguageRegistry.getInstance().findById(planIdIndex);

        Resources res = getResources();

        if (Language.PlanType.fromId(Profile.getInstance().getRetryCount()) != Language.PlanType.FREE) {
            showErrorAlertDialog(res.getString(R.string.WARNING_CANNOT_CHANGE_PLAN));
        } else {

            // Any plan not of BUSINESS type gets the unlimited subscribe text, including the one
            // from freeMonthButton.
            final String subscribeCaption = plan.getPlanType() == Language.PlanType.BUSINESS ? res.getString(R.string.WARNING_SUBSCRIBE_BUSINESS) : res.getString(R.string.WARNING_SUBSCRIBE_UNLIMITED);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.WARNING_ERROR);
            builder.setMessage(subscribeCaption);
            // Confirming goes on to checkNoActiveSubscriptions with the plan captured here;
            // cancelling only closes the dialog.
            builder.setPositiveButton(R.string.WARNING_OK, new DialogInterface.OnClickListener() {

                public final void onClick(DialogInterface dialogInterface, int selectedPlanIndex) {
                    PlanPickerFragment.this.onPlanDialogConfirmed(plan, dialogInterface, selectedPlanIndex);
                }
            });
            builder.setNegativeButton(R.string.WARNING_CANCEL, null);
            // Not cancelable, so the dialog closes only through its two buttons.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            this.lastShownAlertDialog = dialog;
            dialog.show();
        }
    }

    /**
     * Goes on only when isFeatureSupported("subscriptions") returns response code 0 (OK).
     * Otherwise it shows the WARNING_PLAN_SUBSCRIBED message and stops.
     */
    private void checkNoActiveSubscriptions(final Language language) {
        if (this.billingClient.isFeatureSupported("subscriptions").getResponseCode() == 0) {
            launchBilling(language);
        } else {
            showErrorAlertDialog(getResources().getString(R.string.WARNING_PLAN_SUBSCRIBED));
        }
    }

    /**
     * Fetches the user's plan again after a successful server update. onUserFetched then hides the
     * loading dialog and redraws.
     */
    private void reloadUser() {
        ApiClient.getInstance(getActivity()).getUserPlan(apiResponse -> PlanPickerFragment.this.onUserFetched(apiResponse));
    }

    /**
     * Shows the loading dialog and fetches the user's plan again before buying, so onUserRefreshed
     * uses current server data to decide whether a purchase is still needed.
     */
    private void launchBilling(final Language plan) {
        LoadingDialogHolder.getInstance().show();

        ApiClient.getInstance(getActivity()).getUserPlan(apiResponse -> PlanPickerFragment.this.onUserRefreshed(plan, apiResponse));
    }

    /**
     * The scroll is posted to the view's message queue, so it runs after pending layout and touch
     * handling, while the icons change at once.
     */
    private void selectBusinessPage() {
        this.planScroll.post(new Runnable() {
            @Override
            public void run() {
                PlanPickerFragment.this.scrollToPageWidth();
            }
        });

        this.businessIcon.setImageResource(R.drawable.v2_menu_plan_business_active);
        this.basicIcon.setImageResource(R.drawable.v2_menu_plan_basic);
        this.unlimitedIcon.setImageResource(R.drawable.v2_menu_plan_unlimited_inactive);
    }

    private void selectFreePage() {
        // Same pattern as selectBusinessPage, scrolling to offset 0.
        this.planScroll.post(new Runnable() {
            @Override
            public void run() {
                PlanPickerFragment.this.scrollToFirstPage();
            }
        });

        this.basicIcon.setImageResource(R.drawable.v2_menu_plan_basic_active);
        this.unlimitedIcon.setImageResource(R.drawable.v2_menu_plan_unlimited_inactive);
        this.businessIcon.setImageResource(R.drawable.v2_menu_plan_business_inactive);
    }

    private void selectUnlimitedPage() {
        // Same pattern, scrolling to twice pageWidth.
        this.planScroll.post(new Runnable() {
            @Override
            public void run() {
                PlanPickerFragment.this.scrollToLastPage();
            }
        });

        this.unlimitedIcon.setImageResource(R.drawable.v2_menu_plan_unlimited_active);
        this.basicIcon.setImageResource(R.drawable.v2_menu_plan_basic);
        this.businessIcon.setImageResource(R.drawable.v2_menu_plan_business_inactive);
    }

    /**
     * Picks a page from the scroll position when the finger lifts and ignores all other actions.
     * The thresholds are half a page and one and a half pages. With pageWidth 1080, scrollX 500
     * goes to the first page (below 540), 1700 goes to the last (above 1620), and anything from
     * 540 to 1620 goes to the middle.
     */
    private void snapToNearestPage(MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return;
        }

        if (this.planScroll.getScrollX() < this.pageWidth / 2) {
            selectFreePage();
        } else {
            if (this.planScroll.getScrollX() > (this.pageWidth + this.pageWidth / 2)) {
                selectUnlimitedPage();
            } else {
                selectBusinessPage();
            }
        }

    }

    /**
     * Groups registry entries by plan type. Groups keep the order in which types first appear, and
     * each group keeps registry order. Each entry joins the group whose first item has the same
     * type, or starts a new group. Example: types FREE, BUSINESS, BUSINESS, UNLIMITED, UNLIMITED
     * give three groups of sizes 1, 2 and 2.
     */
    private ArrayList<ArrayList<Language>> buildPlanGroups() {
        ArrayList<ArrayList<Language>> groups = new ArrayList<ArrayList<Language>>();

        for (Language language : LanguageRegistry.getInstance().getItems()) {
            boolean isNewGroup = true;

            int groupIndex = 0;
            // The loop keeps going after a match, but each type has at most one group, so at most
            // one add happens.
            while (groupIndex < groups.size()) {

                Language existingGroupFirstLanguage = groups.get(groupIndex).get(0);
                if (language.getPlanType() == existingGroupFirstLanguage.getPlanType()) {
                    groups.get(groupIndex).add(language);
                    isNewGroup = false;
                }
                groupIndex++;

            }

            if (isNewGroup) {
                ArrayList<Language> newGroup = new ArrayList<Language>();
                newGroup.add(language);
                groups.add(newGroup);
            }
        }

        return groups;
    }

    /**
     * Tab buttons jump straight to a page, just as a snap does.
     */
    private void onFreeTabClicked() {
        selectFreePage();
    }

    private void onBusinessTabClicked() {
        selectBusinessPage();
    }

    private void onUnlimitedTabClicked() {
        selectUnlimitedPage();
    }

    /**
     * All five buttons are enabled again first, so only the one matching the current plan id ends
     * up disabled. The mapping depends on group positions: group 0 item 0 is the free button,
     * group 1 items 0 and 1 are business year and month, group 2 item 0 is unlimited year, and any
     * other id disables the unlimited month button.
     */
    private void updatePlanButtons() {
        this.freeMonthButton.setEnabled(true);
        this.businessMonthButton.setEnabled(true);
        this.businessYearButton.setEnabled(true);
        this.unlimitedMonthButton.setEnabled(true);
        this.unlimitedYearButton.setEnabled(true);

        if (Profile.getInstance().getRetryCount() == (this.planGroups.get(0).get(0)).getId()) {
            this.freeMonthButton.setEnabled(false);
        } else if (Profile.getInstance().getRetryCount() == (this.planGroups.get(1).get(0)).getId()) {
            this.businessYearButton.setEnabled(false);
        } else if (Profile.getInstance().getRetryCount() == (this.planGroups.get(1).get(1)).getId()) {
            this.businessMonthButton.setEnabled(false);
        } else if (Profile.getInstance().getRetryCount() == (this.planGroups.get(2).get(0)).getId()) {
            this.unlimitedYearButton.setEnabled(false);
        } else {
            this.unlimitedMonthButton.setEnabled(false);
        }

        // Month buttons show the price in the book face at 1.1 times size, then a newline and the
        // PLAN_MONTH_EACH text in the light face. Example: an 8-character price gets the book and
        // size spans on 0–8, and the light span runs from 8 to the end, newline included.
        final Typeface stagSansBook = FontCache.getInstance().getTypeface("StagSans-Book-Cy-App.ttf");
        final Typeface stagsSansLight = FontCache.getInstance().getTypeface("StagSans-Light-Cy-App.ttf");

        StagSansTypeFaceSpan stagSansBookSpan = new StagSansTypeFaceSpan("StagSans-Book-Cy-App", stagSansBook);
        StagSansTypeFaceSpan stagSansLightSpan = new StagSansTypeFaceSpan("StagSans-Light-Cy-App", stagsSansLight);
        // Month prices read the second entry of a group and pass true to formatPrice; year prices
        // read the first entry and pass false.
        final String businessMonthPrice = String.format(
                this.getString(R.string.PLAN_MONTH_PRICE),
                PriceFormatter.getInstance().formatPrice(this.planGroups.get(1).get(1).getSku(),true, this.priceWithVat, this.getActivity()));
        final String businessMonthEachPlanText = String.format("%s\n%s", businessMonthPrice, this.getString(R.string.PLAN_MONTH_EACH));
        final SpannableStringBuilder businessMonthEachSpan = new SpannableStringBuilder(businessMonthEachPlanText);
        businessMonthEachSpan.setSpan(stagSansBookSpan, 0, businessMonthPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        businessMonthEachSpan.setSpan(stagSansLightSpan, businessMonthPrice.length(), businessMonthEachPlanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        businessMonthEachSpan.setSpan(new RelativeSizeSpan(1.1f), 0, businessMonthPrice.length(), 0);
        this.businessMonthButton.setText(businessMonthEachSpan);

        // Year buttons get plain text; their underline comes from the paint flag set in
        // onCreateView.
        final String businessYearText = String.format(
                this.getString(R.string.PLAN_YEAR_PRICE),
                PriceFormatter.getInstance().formatPrice(this.planGroups.get(1).get(0).getSku(),false, this.priceWithVat, this.getActivity()));
        this.businessYearButton.setText(businessYearText);

        // Built the same way as the business month button, from group 2.
        final String unlimitedMonthPrice = String.format(
                this.getString(R.string.PLAN_MONTH_PRICE),
                PriceFormatter.getInstance().formatPrice(this.planGroups.get(2).get(1).getSku(),true, this.priceWithVat, this.getActivity()));
        final String unlimitedMonthEachPlanText = String.format("%s\n%s", unlimitedMonthPrice, this.getString(R.string.PLAN_MONTH_EACH));
        final SpannableStringBuilder unlimitedMonthEachSpan = new SpannableStringBuilder(unlimitedMonthEachPlanText);
        unlimitedMonthEachSpan.setSpan(stagSansBookSpan, 0, unlimitedMonthPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        unlimitedMonthEachSpan.setSpan(stagSansLightSpan, unlimitedMonthPrice.length(), unlimitedMonthEachPlanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        unlimitedMonthEachSpan.setSpan(new RelativeSizeSpan(1.1f), 0, unlimitedMonthPrice.length(), 0);
        this.unlimitedMonthButton.setText(unlimitedMonthEachSpan);

        final String unlimitedYearText = String.format(
                this.getString(R.string.PLAN_YEAR_PRICE),
                PriceFormatter.getInstance().formatPrice(this.planGroups.get(2).get(0).getSku(),false, this.priceWithVat, this.getActivity()));
        this.unlimitedYearButton.setText(unlimitedYearText);
    }

    /**
     * Resets all three titles first, so a marker from an earlier call is dropped. It then appends
     * a newline and PLAN_CURRENT to the title of the current plan's type. Example: a BUSINESS id
     * makes the business label show its title, a line break, then the marker.
     */
    private void updateTierLabels() {

        this.basicLabel.setText(R.string.PLAN_BASIC_TITLE);
        this.businessLabel.setText(R.string.PLAN_BUSINESS_TITLE);
        this.unlimitedLabel.setText(R.string.PLAN_UNLIMITED_TITLE);

        switch (Language.PlanType.fromId(Profile.getInstance().getRetryCount())) {
            case UNLIMITED:
                this.unlimitedLabel.setText(String.format("%s\n%s", this.unlimitedLabel.getText(), this.getString(R.string.PLAN_CURRENT)));
                break;
            case BUSINESS:
                this.businessLabel.setText(String.format("%s\n%s", this.businessLabel.getText(), this.getString(R.string.PLAN_CURRENT)));
                break;
            case FREE:
                this.basicLabel.setText(String.format("%s\n%s", this.basicLabel.getText(), this.getString(R.string.PLAN_CURRENT)));
                break;
            // Any other type leaves all three titles unmarked.
            default:
        }
    }

    /**
     * Runs after billing setup succeeds and only for a draft user. An Android-platform user with a
     * paid plan gets a history query with the screen locked. A non-Android user gets
     * WARNING_NOT_ANDROID_USER. An Android user on the free plan gets nothing.
     */
    private void restorePurchases() {
        if (!Profile.getInstance().isDraft()) {
            return;
        }

        if (Profile.getInstance().getPlatform() == Profile.Platform.ANDROID) {
            if (Language.PlanType.fromId(Profile.getInstance().getRetryCount()) != Language.PlanType.FREE) {
                this.queryPurchases(true);
            }
        } else {
            showErrorAlertDialog(getResources().getString(R.string.WARNING_NOT_ANDROID_USER));
        }
    }

    // Items: type 0 = header, type 1 = feature row, type 2 = section title
    private ArrayList<HashMap<String, Integer>> buildAllTierItems() {
        // Header rows carry type, image and title but no text entry; every value is a resource id.
        final HashMap<String, Integer> mapHeaderFirst = new HashMap<String, Integer>();
        mapHeaderFirst.put("type", 0);
        mapHeaderFirst.put("image", R.drawable.v2_plan_header_first);
        mapHeaderFirst.put("title", R.string.PLAN_BASIC_HEADER_FIRST);

        final HashMap<String, Integer> mapHeaderSecond = new HashMap<String, Integer>();
        mapHeaderSecond.put("type", 0);
        mapHeaderSecond.put("image", R.drawable.v2_plan_header_second);
        mapHeaderSecond.put("title", R.string.PLAN_BASIC_HEADER_SECOND);

        final HashMap<String, Integer> mapHeaderThird = new HashMap<String, Integer>();
        mapHeaderThird.put("type", 0);
        mapHeaderThird.put("image", R.drawable.v2_plan_header_third);
        mapHeaderThird.put("title", R.string.PLAN_BASIC_HEADER_THIRD);

        // Section titles carry only type and title.
        final HashMap<String, Integer> mapKeepCategory = new HashMap<String, Integer>();
        mapKeepCategory.put("type", 2);
        mapKeepCategory.put("title", R.string.PLAN_BASIC_KEEP);

        // Feature rows carry type, image, title and text.
        final HashMap<String, Integer> mapCertificate = new HashMap<String, Integer>();
        mapCertificate.put("type", 1);
        mapCertificate.put("image", R.drawable.v2_menu_plan_certificate);
        mapCertificate.put("title", R.string.PLAN_BASIC_CRT_ACTA);
        mapCertificate.put("text", R.string.PLAN_BASIC_CRT_ACTA_DESC);

        final HashMap<String, Integer> mapUpdates = new HashMap<String, Integer>();
        mapUpdates.put("type", 1);
        mapUpdates.put("image", R.drawable.v2_menu_basic_cert);
        mapUpdates.put("title", R.string.PLAN_BASIC_UPDATES);
        mapUpdates.put("text", R.string.PLAN_BASIC_UPDATES_DESC);

        final HashMap<String, Integer> mapStorage = new HashMap<String, Integer>();
        mapStorage.put("type", 1);
        mapStorage.put("image", R.drawable.v2_menu_basic_cloud);
        mapStorage.put("title", R.string.PLAN_BASIC_FOLDER);
        mapStorage.put("text", R.string.PLAN_BASIC_FOLDER_DESCR);

        final HashMap<String, Integer> mapAdvantagesCategory = new HashMap<String, Integer>();
        mapAdvantagesCategory.put("type", 2);
        mapAdvantagesCategory.put("title", R.string.PLAN_BASIC_ADVANTAGES);

        final HashMap<String, Integer> mapHolder = new HashMap<String, Integer>();
        mapHolder.put("type", 1);
        mapHolder.put("image", R.drawable.v2_menu_basic_holder);
        mapHolder.put("title", R.string.PLAN_BASIC_4CROTRS);
        mapHolder.put("text", R.string.PLAN_BASIC_4CROTRS_DESC);

        final HashMap<String, Integer> mapMultiple = new HashMap<String, Integer>();
        mapMultiple.put("type", 1);
        mapMultiple.put("image", R.drawable.v2_menu_basic_people);
        mapMultiple.put("title", R.string.PLAN_BASIC_MULTIPLE);
        mapMultiple.put("text", R.string.PLAN_BASIC_MULTIPLE_DESC);

        final HashMap<String, Integer> mapMobileApp = new HashMap<String, Integer>();
        mapMobileApp.put("type", 1);
        mapMobileApp.put("image", R.drawable.v2_menu_basic_mobile);
        mapMobileApp.put("title", R.string.PLAN_BASIC_MOBILE_APP);
        mapMobileApp.put("text", R.string.PLAN_BASIC_MOBILE_APP_DESC);

        final HashMap<String, Integer> mapDocuments = new HashMap<String, Integer>();
        mapDocuments.put("type", 1);
        mapDocuments.put("image", R.drawable.v2_menu_basic_documents);
        mapDocuments.put("title", R.string.PLAN_BASIC_DOCUMENTS);
        mapDocuments.put("text", R.string.PLAN_BASIC_DOCUMENTS_DESC);

        final HashMap<String, Integer> mapSupport = new HashMap<String, Integer>();
        mapSupport.put("type", 1);
        mapSupport.put("image", R.drawable.v2_menu_basic_support);
        mapSupport.put("title", R.string.PLAN_BASIC_SUPPORT);
        mapSupport.put("text", R.string.PLAN_BASIC_SUPPORT_DESC);

        final HashMap<String, Integer> mapCertificatesCategory = new HashMap<String, Integer>();
        mapCertificatesCategory.put("type", 2);
        mapCertificatesCategory.put("title", R.string.PLAN_ANY_CERTIFICATES);

        final HashMap<String, Integer> mapConsultation = new HashMap<String, Integer>();
        mapConsultation.put("type", 1);
        mapConsultation.put("image", R.drawable.v2_menu_unlimited_consult);
        mapConsultation.put("title", R.string.PLAN_ANY_CONSULTATION);
        mapConsultation.put("text", R.string.PLAN_ANY_CONSULTATION_DESC);

        final HashMap<String, Integer> mapQaa = new HashMap<String, Integer>();
        mapQaa.put("type", 1);
        mapQaa.put("image", R.drawable.v2_menu_cert_check);
        mapQaa.put("title", R.string.PLAN_ANY_QAA);
        mapQaa.put("text", R.string.PLAN_ANY_QAA_DESC);

        final HashMap<String, Integer> mapLicenses = new HashMap<String, Integer>();
        mapLicenses.put("type", 1);
        mapLicenses.put("image", R.drawable.v2_menu_cert_licenses);
        mapLicenses.put("title", R.string.PLAN_ANY_LICENSES);
        mapLicenses.put("text", R.string.PLAN_ANY_LICENSES_DESC);

        final HashMap<String, Integer> mapServicesCategory = new HashMap<String, Integer>();
        mapServicesCategory.put("type", 2);
        mapServicesCategory.put("title", R.string.PLAN_ANY_SERVICES);

        final HashMap<String, Integer> mapBlog = new HashMap<String, Integer>();
        mapBlog.put("type", 1);
        mapBlog.put("image", R.drawable.v2_menu_cert_blog);
        mapBlog.put("title", R.string.PLAN_ANY_BLOG);
        mapBlog.put("text", R.string.PLAN_ANY_BLOG_DESC);

        final HashMap<String, Integer> mapBackoffice = new HashMap<String, Integer>();
        mapBackoffice.put("type", 1);
        mapBackoffice.put("image", R.drawable.v2_menu_cert_backoffice);
        mapBackoffice.put("title", R.string.PLAN_ANY_BACKOFFICE);
        mapBackoffice.put("text", R.string.PLAN_ANY_BACKOFFICE_DESC);

        final HashMap<String, Integer> mapMore = new HashMap<String, Integer>();
        mapMore.put("type", 1);
        mapMore.put("image", R.drawable.v2_menu_cert_more);
        mapMore.put("title", R.string.PLAN_ANY_MORE);
        mapMore.put("text", R.string.PLAN_ANY_MORE_DESC);

        // The list goes to MenuAdapter in this order.
        final ArrayList<HashMap<String, Integer>> clauses = new ArrayList<HashMap<String, Integer>>();

        clauses.add(mapHeaderFirst);
        clauses.add(mapHeaderSecond);
        clauses.add(mapHeaderThird);
        clauses.add(mapKeepCategory);
        clauses.add(mapCertificate);
        clauses.add(mapUpdates);
        clauses.add(mapStorage);
        clauses.add(mapAdvantagesCategory);
        clauses.add(mapHolder);
        clauses.add(mapMultiple);
        clauses.add(mapMobileApp);
        clauses.add(mapDocuments);
        clauses.add(mapSupport);
        clauses.add(mapCertificatesCategory);
        clauses.add(mapConsultation);
        clauses.add(mapQaa);
        clauses.add(mapLicenses);
        clauses.add(mapServicesCategory);
        clauses.add(mapBlog);
        clauses.add(mapBackoffice);
        clauses.add(mapMore);

        return clauses;
    }

    /**
     * Business page items: two headers instead of three, the first using the certificate image,
     * plus business-specific update strings. The other rows match buildAllTierItems.
     */
    private ArrayList<HashMap<String, Integer>> buildBusinessTierItems() {
        final HashMap<String, Integer> mapHeaderFirst = new HashMap<String, Integer>();
        mapHeaderFirst.put("type", 0);
        mapHeaderFirst.put("image", R.drawable.v2_menu_plan_certificate);
        mapHeaderFirst.put("title", R.string.PLAN_BUSINESS_HEADER_FIRST);

        final HashMap<String, Integer> mapHeaderSecond = new HashMap<String, Integer>();
        mapHeaderSecond.put("type", 0);
        mapHeaderSecond.put("image", R.drawable.v2_plan_header_second);
        mapHeaderSecond.put("title", R.string.PLAN_BUSINESS_HEADER_SECOND);

        final HashMap<String, Integer> mapKeepCategory = new HashMap<String, Integer>();
        mapKeepCategory.put("type", 2);
        mapKeepCategory.put("title", R.string.PLAN_BASIC_KEEP);

        final HashMap<String, Integer> mapCertificate = new HashMap<String, Integer>();
        mapCertificate.put("type", 1);
        mapCertificate.put("image", R.drawable.v2_menu_plan_certificate);
        mapCertificate.put("title", R.string.PLAN_BASIC_CRT_ACTA);
        mapCertificate.put("text", R.string.PLAN_BASIC_CRT_ACTA_DESC);

        final HashMap<String, Integer> mapUpdates = new HashMap<String, Integer>();
        mapUpdates.put("type", 1);
        mapUpdates.put("image", R.drawable.v2_menu_basic_cert);
        // Only this row and the headers differ from the free page.
        mapUpdates.put("title", R.string.PLAN_BUSINESS_UPDATES);
        mapUpdates.put("text", R.string.PLAN_BUSINESS_UPDATES_DESC);

        final HashMap<String, Integer> mapStorage = new HashMap<String, Integer>();
        mapStorage.put("type", 1);
        mapStorage.put("image", R.drawable.v2_menu_basic_cloud);
        mapStorage.put("title", R.string.PLAN_BASIC_FOLDER);
        mapStorage.put("text", R.string.PLAN_BASIC_FOLDER_DESCR);

        final HashMap<String, Integer> mapAdvantagesCategory = new HashMap<String, Integer>();
        mapAdvantagesCategory.put("type", 2);
        mapAdvantagesCategory.put("title", R.string.PLAN_BASIC_ADVANTAGES);

        final HashMap<String, Integer> mapHolder = new HashMap<String, Integer>();
        mapHolder.put("type", 1);
        mapHolder.put("image", R.drawable.v2_menu_basic_holder);
        mapHolder.put("title", R.string.PLAN_BASIC_4CROTRS);
        mapHolder.put("text", R.string.PLAN_BASIC_4CROTRS_DESC);

        final HashMap<String, Integer> mapMultiple = new HashMap<String, Integer>();
        mapMultiple.put("type", 1);
        mapMultiple.put("image", R.drawable.v2_menu_basic_people);
        mapMultiple.put("title", R.string.PLAN_BASIC_MULTIPLE);
        mapMultiple.put("text", R.string.PLAN_BASIC_MULTIPLE_DESC);

        final HashMap<String, Integer> mapMobileApp = new HashMap<String, Integer>();
        mapMobileApp.put("type", 1);
        mapMobileApp.put("image", R.drawable.v2_menu_basic_mobile);
        mapMobileApp.put("title", R.string.PLAN_BASIC_MOBILE_APP);
        mapMobileApp.put("text", R.string.PLAN_BASIC_MOBILE_APP_DESC);

        final HashMap<String, Integer> mapDocuments = new HashMap<String, Integer>();
        mapDocuments.put("type", 1);
        mapDocuments.put("image", R.drawable.v2_menu_basic_documents);
        mapDocuments.put("title", R.string.PLAN_BASIC_DOCUMENTS);
        mapDocuments.put("text", R.string.PLAN_BASIC_DOCUMENTS_DESC);

        final HashMap<String, Integer> mapSupport = new HashMap<String, Integer>();
        mapSupport.put("type", 1);
        mapSupport.put("image", R.drawable.v2_menu_basic_support);
        mapSupport.put("title", R.string.PLAN_BASIC_SUPPORT);
        mapSupport.put("text", R.string.PLAN_BASIC_SUPPORT_DESC);

        final HashMap<String, Integer> mapCertificatesCategory = new HashMap<String, Integer>();
        mapCertificatesCategory.put("type", 2);
        mapCertificatesCategory.put("title", R.string.PLAN_ANY_CERTIFICATES);

        final HashMap<String, Integer> mapConsultation = new HashMap<String, Integer>();
        mapConsultation.put("type", 1);
        mapConsultation.put("image", R.drawable.v2_menu_unlimited_consult);
        mapConsultation.put("title", R.string.PLAN_ANY_CONSULTATION);
        mapConsultation.put("text", R.string.PLAN_ANY_CONSULTATION_DESC);

        final HashMap<String, Integer> mapQaa = new HashMap<String, Integer>();
        mapQaa.put("type", 1);
        mapQaa.put("image", R.drawable.v2_menu_cert_check);
        mapQaa.put("title", R.string.PLAN_ANY_QAA);
        mapQaa.put("text", R.string.PLAN_ANY_QAA_DESC);

        final HashMap<String, Integer> mapLicenses = new HashMap<String, Integer>();
        mapLicenses.put("type", 1);
        mapLicenses.put("image", R.drawable.v2_menu_cert_licenses);
        mapLicenses.put("title", R.string.PLAN_ANY_LICENSES);
        mapLicenses.put("text", R.string.PLAN_ANY_LICENSES_DESC);

        final HashMap<String, Integer> mapServicesCategory = new HashMap<String, Integer>();
        mapServicesCategory.put("type", 2);
        mapServicesCategory.put("title", R.string.PLAN_ANY_SERVICES);

        final HashMap<String, Integer> mapBlog = new HashMap<String, Integer>();
        mapBlog.put("type", 1);
        mapBlog.put("image", R.drawable.v2_menu_cert_blog);
        mapBlog.put("title", R.string.PLAN_ANY_BLOG);
        mapBlog.put("text", R.string.PLAN_ANY_BLOG_DESC);

        final HashMap<String, Integer> mapBackoffice = new HashMap<String, Integer>();
        mapBackoffice.put("type", 1);
        mapBackoffice.put("image", R.drawable.v2_menu_cert_backoffice);
        mapBackoffice.put("title", R.string.PLAN_ANY_BACKOFFICE);
        mapBackoffice.put("text", R.string.PLAN_ANY_BACKOFFICE_DESC);

        final HashMap<String, Integer> mapMore = new HashMap<String, Integer>();
        mapMore.put("type", 1);
        mapMore.put("image", R.drawable.v2_menu_cert_more);
        mapMore.put("title", R.string.PLAN_ANY_MORE);
        mapMore.put("text", R.string.PLAN_ANY_MORE_DESC);

        final ArrayList<HashMap<String, Integer>> clauses = new ArrayList<HashMap<String, Integer>>();

        // Same row order as the free page, without the third header.
        clauses.add(mapHeaderFirst);
        clauses.add(mapHeaderSecond);
        clauses.add(mapKeepCategory);
        clauses.add(mapCertificate);
        clauses.add(mapUpdates);
        clauses.add(mapStorage);
        clauses.add(mapAdvantagesCategory);
        clauses.add(mapHolder);
        clauses.add(mapMultiple);
        clauses.add(mapMobileApp);
        clauses.add(mapDocuments);
        clauses.add(mapSupport);
        clauses.add(mapCertificatesCategory);
        clauses.add(mapConsultation);
        clauses.add(mapQaa);
        clauses.add(mapLicenses);
        clauses.add(mapServicesCategory);
        clauses.add(mapBlog);
        clauses.add(mapBackoffice);
        clauses.add(mapMore);

        return clauses;
    }

    /**
     * Unlimited page items: the business layout with unlimited header titles and update strings.
     */
    private ArrayList<HashMap<String, Integer>> buildUnlimitedTierItems() {
        final HashMap<String, Integer> mapHeaderFirst = new HashMap<String, Integer>();
        mapHeaderFirst.put("type", 0);
        mapHeaderFirst.put("image", R.drawable.v2_plan_header_first);
        mapHeaderFirst.put("title", R.string.PLAN_UNLIMITED_HEADER_FIRST);

        final HashMap<String, Integer> mapHeaderSecond = new HashMap<String, Integer>();
        mapHeaderSecond.put("type", 0);
        mapHeaderSecond.put("image", R.drawable.v2_plan_header_second);
        mapHeaderSecond.put("title", R.string.PLAN_UNLIMITED_HEADER_SECOND);

        final HashMap<String, Integer> mapKeepCategory = new HashMap<String, Integer>();
        mapKeepCategory.put("type", 2);
        mapKeepCategory.put("title", R.string.PLAN_BASIC_KEEP);

        final HashMap<String, Integer> mapCertificate = new HashMap<String, Integer>();
        mapCertificate.put("type", 1);
        mapCertificate.put("image", R.drawable.v2_menu_plan_certificate);
        mapCertificate.put("title", R.string.PLAN_BASIC_CRT_ACTA);
        mapCertificate.put("text", R.string.PLAN_BASIC_CRT_ACTA_DESC);

        final HashMap<String, Integer> mapUpdates = new HashMap<String, Integer>();
        mapUpdates.put("type", 1);
        mapUpdates.put("image", R.drawable.v2_menu_basic_cert);
        // Unlimited-specific update strings.
        mapUpdates.put("title", R.string.PLAN_UNLIMITED_UPDATES);
        mapUpdates.put("text", R.string.PLAN_UNLIMITED_UPDATES_DESC);

        final HashMap<String, Integer> mapStorage = new HashMap<String, Integer>();
        mapStorage.put("type", 1);
        mapStorage.put("image", R.drawable.v2_menu_basic_cloud);
        mapStorage.put("title", R.string.PLAN_BASIC_FOLDER);
        mapStorage.put("text", R.string.PLAN_BASIC_FOLDER_DESCR);

        final HashMap<String, Integer> mapAdvantagesCategory = new HashMap<String, Integer>();
        mapAdvantagesCategory.put("type", 2);
        mapAdvantagesCategory.put("title", R.string.PLAN_BASIC_ADVANTAGES);

        final HashMap<String, Integer> mapHolder = new HashMap<String, Integer>();
        mapHolder.put("type", 1);
        mapHolder.put("image", R.drawable.v2_menu_basic_holder);
        mapHolder.put("title", R.string.PLAN_BASIC_4CROTRS);
        mapHolder.put("text", R.string.PLAN_BASIC_4CROTRS_DESC);

        final HashMap<String, Integer> mapMultiple = new HashMap<String, Integer>();
        mapMultiple.put("type", 1);
        mapMultiple.put("image", R.drawable.v2_menu_basic_people);
        mapMultiple.put("title", R.string.PLAN_BASIC_MULTIPLE);
        mapMultiple.put("text", R.string.PLAN_BASIC_MULTIPLE_DESC);

        final HashMap<String, Integer> mapMobileApp = new HashMap<String, Integer>();
        mapMobileApp.put("type", 1);
        mapMobileApp.put("image", R.drawable.v2_menu_basic_mobile);
        mapMobileApp.put("title", R.string.PLAN_BASIC_MOBILE_APP);
        mapMobileApp.put("text", R.string.PLAN_BASIC_MOBILE_APP_DESC);

        final HashMap<String, Integer> mapDocuments = new HashMap<String, Integer>();
        mapDocuments.put("type", 1);
        mapDocuments.put("image", R.drawable.v2_menu_basic_documents);
        mapDocuments.put("title", R.string.PLAN_BASIC_DOCUMENTS);
        mapDocuments.put("text", R.string.PLAN_BASIC_DOCUMENTS_DESC);

        final HashMap<String, Integer> mapSupport = new HashMap<String, Integer>();
        mapSupport.put("type", 1);
        mapSupport.put("image", R.drawable.v2_menu_basic_support);
        mapSupport.put("title", R.string.PLAN_BASIC_SUPPORT);
        mapSupport.put("text", R.string.PLAN_BASIC_SUPPORT_DESC);

        final HashMap<String, Integer> mapCertificatesCategory = new HashMap<String, Integer>();
        mapCertificatesCategory.put("type", 2);
        mapCertificatesCategory.put("title", R.string.PLAN_ANY_CERTIFICATES);

        final HashMap<String, Integer> mapConsultation = new HashMap<String, Integer>();
        mapConsultation.put("type", 1);
        mapConsultation.put("image", R.drawable.v2_menu_unlimited_consult);
        mapConsultation.put("title", R.string.PLAN_ANY_CONSULTATION);
        mapConsultation.put("text", R.string.PLAN_ANY_CONSULTATION_DESC);

        final HashMap<String, Integer> mapQaa = new HashMap<String, Integer>();
        mapQaa.put("type", 1);
        mapQaa.put("image", R.drawable.v2_menu_cert_check);
        mapQaa.put("title", R.string.PLAN_ANY_QAA);
        mapQaa.put("text", R.string.PLAN_ANY_QAA_DESC);

        final HashMap<String, Integer> mapLicenses = new HashMap<String, Integer>();
        mapLicenses.put("type", 1);
        mapLicenses.put("image", R.drawable.v2_menu_cert_licenses);
        mapLicenses.put("title", R.string.PLAN_ANY_LICENSES);
        mapLicenses.put("text", R.string.PLAN_ANY_LICENSES_DESC);

        final HashMap<String, Integer> mapServicesCategory = new HashMap<String, Integer>();
        mapServicesCategory.put("type", 2);
        mapServicesCategory.put("title", R.string.PLAN_ANY_SERVICES);

        final HashMap<String, Integer> mapBlog = new HashMap<String, Integer>();
        mapBlog.put("type", 1);
        mapBlog.put("image", R.drawable.v2_menu_cert_blog);
        mapBlog.put("title", R.string.PLAN_ANY_BLOG);
        mapBlog.put("text", R.string.PLAN_ANY_BLOG_DESC);

        final HashMap<String, Integer> mapBackoffice = new HashMap<String, Integer>();
        mapBackoffice.put("type", 1);
        mapBackoffice.put("image", R.drawable.v2_menu_cert_backoffice);
        mapBackoffice.put("title", R.string.PLAN_ANY_BACKOFFICE);
        mapBackoffice.put("text", R.string.PLAN_ANY_BACKOFFICE_DESC);

        final HashMap<String, Integer> mapMore = new HashMap<String, Integer>();
        mapMore.put("type", 1);
        mapMore.put("image", R.drawable.v2_menu_cert_more);
        mapMore.put("title", R.string.PLAN_ANY_MORE);
        mapMore.put("text", R.string.PLAN_ANY_MORE_DESC);

        final ArrayList<HashMap<String, Integer>> clauses = new ArrayList<HashMap<String, Integer>>();

        clauses.add(mapHeaderFirst);
        clauses.add(mapHeaderSecond);
        clauses.add(mapKeepCategory);
        clauses.add(mapCertificate);
        clauses.add(mapUpdates);
        clauses.add(mapStorage);
        clauses.add(mapAdvantagesCategory);
        clauses.add(mapHolder);
        clauses.add(mapMultiple);
        clauses.add(mapMobileApp);
        clauses.add(mapDocuments);
        clauses.add(mapSupport);
        clauses.add(mapCertificatesCategory);
        clauses.add(mapConsultation);
        clauses.add(mapQaa);
        clauses.add(mapLicenses);
        clauses.add(mapServicesCategory);
        clauses.add(mapBlog);
        clauses.add(mapBackoffice);
        clauses.add(mapMore);

        return clauses;
    }

    /**
     * Reads the subscription ("subs") purchase history and passes the answer to
     * onSubscriptionsQueried. lockScreen decides, in verifyPurchaseRecord, whether the loading
     * dialog shows now or at the next onResume.
     */
    private void queryPurchases(final boolean lockScreen) {
        this.billingClient.queryPurchaseHistoryAsync("subs",
                (billingResult1, list) -> PlanPickerFragment.this.onSubscriptionsQueried(lockScreen, billingResult1, list));
    }

    /**
     * Restores one history record. Its first SKU is looked up by short name to get the plan id,
     * which the server receives with the record's token; the answer goes to onRestoreVerified.
     */
    private void verifyPurchaseRecord(final PurchaseHistoryRecord purchaseHistoryRecord, boolean lockScreen) {
        final Language plan = LanguageRegistry.getInstance().findByShortName((String) purchaseHistoryRecord.getSkus().get(0));

        // The ITEM_ALREADY_OWNED path passes false, which defers the dialog to onResume. The call
        // from restorePurchases passes true.
        if (lockScreen) {
            LoadingDialogHolder.getInstance().show();
        } else {
            this.showLoadingOnResume = true;
        }

        ApiClient.getInstance(getActivity()).updatePlan(plan.getId(), purchaseHistoryRecord.getPurchaseToken(), getActivity().getPackageName(),
                apiResponse -> PlanPickerFragment.this.onRestoreVerified(apiResponse));
    }

    /**
     * Shows the loading dialog while the BillingClient connects. This fragment is the purchases
     * listener, and pending purchases are enabled on the builder.
     */
    private void startBillingConnection() {
        LoadingDialogHolder.getInstance().show();

        this.billingClient = BillingClient.newBuilder(getActivity()).setListener(this).enablePendingPurchases().build();
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                LoadingDialogHolder.getInstance().hide();
                // Code 0 (OK) goes on to restorePurchases. Any other setup result shows
                // WARNING_NO_SERVICE and pops this fragment off the back stack.
                if (billingResult.getResponseCode() == 0) {
                    restorePurchases();
                } else {
                    showErrorAlertDialog(getString(R.string.WARNING_NO_SERVICE));
                    getActivity().getSupportFragmentManager().popBackStack();
                }

            }

            @Override
            public void onBillingServiceDisconnected() {
                LoadingDialogHolder.getInstance().hide();
                if (getActivity() != null) {
                    showErrorAlertDialog(getString(R.string.WARNING_NO_SERVICE));
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });
    }

    // Newest purchase first
    private static int comparePurchaseTimes(PurchaseHistoryRecord purchaseHistoryRecord1, PurchaseHistoryRecord purchaseHistoryRecord2) {
        // Compares the second record's time to the first's, which reverses natural order. Example:
        // times 100 and 200 compare as 1, so the record at 200 sorts first.
        return Long.valueOf(purchaseHistoryRecord2.getPurchaseTime()).compareTo(purchaseHistoryRecord1.getPurchaseTime());
    }

    /**
     * Goes on only when the result code is 0 and records is non-null and non-empty; otherwise
     * nothing happens. It sorts the given list in place, newest first, and restores only the
     * newest record.
     */
    private void processSortedPurchases(BillingResult billingResult, final List<PurchaseHistoryRecord> records, boolean lockScreen) {
        if (!(billingResult.getResponseCode() != 0 || records == null || records.size() <= 0)) {
            Collections.sort(records, new Comparator<PurchaseHistoryRecord>() {
                @Override

                public final int compare(PurchaseHistoryRecord purchaseHistoryRecord1, PurchaseHistoryRecord purchaseHistoryRecord2) {
                    return PlanPickerFragment.comparePurchaseTimes(purchaseHistoryRecord1, purchaseHistoryRecord2);
                }
            });
            verifyPurchaseRecord(records.get(0), lockScreen);
        }
    }

    /**
     * Moves processing onto the UI thread, where dialogs and fragment state are touched.
     */
    private void onSubscriptionsQueried(final boolean lockScreen, final BillingResult billingResult, final List<PurchaseHistoryRecord> records) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                processSortedPurchases(billingResult, records, lockScreen);
            }
        });
    }

    /**
     * Clears the deferred-loading flag before acting. A 204 triggers reloadUser to refresh Profile
     * and the UI; other codes hide the loading dialog and go to handleServerErrorCode.
     */
    private void onRestoreVerified(ApiResponse apiResponse) {
        this.showLoadingOnResume = false;
        if (apiResponse.getCode() == ApiResponse.ResponseCode.CODE204) {
            reloadUser();
        } else {
            LoadingDialogHolder.getInstance().hide();
            handleServerErrorCode(apiResponse.getCode(), false);
        }
    }

    /**
     * Takes effect the next time updatePlanButtons runs, in onCreateView or after a user reload.
     */
    public void setVatIncluded(boolean withVat) {
        this.priceWithVat = withVat;
    }

    @Override
    public void onPurchasesUpdated(final BillingResult billingResult, final List list) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PlanPickerFragment.this.handlePurchasesResult(billingResult, list);
            }
        }, 200);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCurrentScreenCode("34_SubscrFree");
        super.onCreate(savedInstanceState);
        this.planGroups = buildPlanGroups();
        this.startBillingConnection();
        this.showLoadingOnResume = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.v2_fragment_plan_picker, container, false);

        this.setActionBarTitle(this.getResources().getString(R.string.PLANS_CAPTION));

        final Button freeEntryButton = (Button) rootView.findViewById(R.id.planFreeButton);
        final Button businessEntryButton = (Button) rootView.findViewById(R.id.planBusinessButton);
        final Button unlimitedEntryButton = (Button) rootView.findViewById(R.id.planUnlimitedButton);

        freeEntryButton.setOnClickListener(new OnClickListener() {
            @Override

            public void onClick(View view) {
                onFreeTabClicked();
            }
        });

        businessEntryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBusinessTabClicked();
            }
        });

        unlimitedEntryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                onUnlimitedTabClicked();
            }
        });

        this.basicIcon = (ImageView) rootView.findViewById(R.id.planBasicImage);
        this.businessIcon = (ImageView) rootView.findViewById(R.id.planBusinessImage);
        this.unlimitedIcon = (ImageView) rootView.findViewById(R.id.planUnlimitedImage);

        this.basicLabel = (TextView) rootView.findViewById(R.id.planBasicText);
        this.businessLabel = (TextView) rootView.findViewById(R.id.planBusinessText);
        this.unlimitedLabel = (TextView) rootView.findViewById(R.id.planUnlimitedText);

        // Needs only the labels, so it can run before the price buttons are looked up.
        this.updateTierLabels();

        this.freeMonthButton = (Button) rootView.findViewById(R.id.planBasicMonthButton);
        this.businessMonthButton = (Button) rootView.findViewById(R.id.planBusinessMonthButton);
        this.businessYearButton = (Button) rootView.findViewById(R.id.planBusinessYearButton);

        // The OR adds the underline and keeps the existing paint flags.
        this.businessYearButton.setPaintFlags(this.businessYearButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        this.unlimitedMonthButton = (Button) rootView.findViewById(R.id.planUnlimitedMonthButton);
        this.unlimitedYearButton = (Button) rootView.findViewById(R.id.planUnlimitedYearButton);

        this.unlimitedYearButton.setPaintFlags(this.unlimitedYearButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Each price button opens the dialog for a fixed registry id: free month 1, business year
        // 2, business month 3, unlimited year 4, unlimited month 5.
        this.freeMonthButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlanDialog(1);
            }
        });

        this.businessMonthButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                showPlanDialog(3);
            }
        });

        this.businessYearButton.setOnClickListener(new OnClickListener() {
            @Override

            public void onClick(View view) {
                showPlanDialog(2);
            }
        });

        this.unlimitedMonthButton.setOnClickListener(new OnClickListener() {
            @Override

            public void onClick(View view) {
                showPlanDialog(5);
            }
        });

        this.unlimitedYearButton.setOnClickListener(new OnClickListener() {
            @Override

            public void onClick(View view) {

                showPlanDialog(4);
            }
        });

        // Runs after all five buttons are assigned, because it enables, disables and labels each
        // of them.
        this.updatePlanButtons();

        final DisplayMetrics displayMetrics = new DisplayMetrics();

        // Reads the default display's width in pixels.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Each plan page spans the full screen width
        this.pageWidth = displayMetrics.widthPixels;

        ((RelativeLayout) rootView.findViewById(R.id.planFreeLayout)).getLayoutParams().width = this.pageWidth;
        ((RelativeLayout) rootView.findViewById(R.id.planBusinessLayout)).getLayoutParams().width = this.pageWidth;
        ((RelativeLayout) rootView.findViewById(R.id.planUnlimitedLayout)).getLayoutParams().width = this.pageWidth;

        // Assigned before the select*Page call at the end, which posts to this view.
        this.planScroll = (HorizontalScrollView) rootView.findViewById(R.id.planHorizontalScrollView);

        this.planScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return PlanPickerFragment.this.onPlanScrollTouch(v, event);
            }
        });

        // The free page lists the three-header item set from buildAllTierItems.
        final ArrayList<HashMap<String, Integer>> items1 = this.buildAllTierItems();
        final MenuAdapter allTierAdapter = new MenuAdapter(getActivity(), items1);
        ((ListView) rootView.findViewById(R.id.planFreeList)).setAdapter(allTierAdapter);

        final ArrayList<HashMap<String, Integer>> items2 = this.buildBusinessTierItems();
        final MenuAdapter businessAdapter = new MenuAdapter(getActivity(), items2);
        ((ListView) rootView.findViewById(R.id.planBusinessList)).setAdapter(businessAdapter);

        final ArrayList<HashMap<String, Integer>> items3 = this.buildUnlimitedTierItems();
        final MenuAdapter unlimitedAdapter = new MenuAdapter(getActivity(), items3);
        ((ListView) rootView.findViewById(R.id.planUnlimitedList)).setAdapter(unlimitedAdapter);

        // Current plan from the id kept in Profile; its type picks the starting page.
        final Language plan = LanguageRegistry.getInstance().findById(Profile.getInstance().getRetryCount());

        switch (plan.getPlanType()) {
            case FREE:
                this.selectFreePage();
                break;
            case BUSINESS:
                this.selectBusinessPage();
                break;
            case UNLIMITED:
                this.selectUnlimitedPage();
                break;
            // Any other type falls back to the first page.
            default:
                this.selectFreePage();
                break;
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the billing connection opened in onCreate.
        if (this.billingClient != null) {
            this.billingClient.endConnection();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes the flag set by the purchase or restore flow, so the loading dialog shows once
        // on return.
        if (showLoadingOnResume) {
            showLoadingOnResume = false;
            LoadingDialogHolder.getInstance().show();
        }
    }

}
