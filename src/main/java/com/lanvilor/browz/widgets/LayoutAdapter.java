/*
 * Binds a merchant's branch list to RecyclerView cards, one card per branch. Each card shows the
 * branch name, address and phone, today's hours chosen by the device's day of week, and the
 * merchant-wide logo picked by screen density. Taps on the check-in button and on the card body
 * are passed, with that position's branch, to the ICheckInClick callback given at construction.
 * The branch list and merchant data are captured once in the constructor and read on every bind.
 */
package com.lanvilor.browz.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilor.browz.R;
import com.lanvilor.browz.model.ResponseModels.MerchantBranch;
import com.lanvilor.browz.model.ResponseModels.MerchantBranchesData;
import com.lanvilor.browz.model.ResponseModels.WorkingHour;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.List;

public class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.SimpleViewHolder> {
    private static final int DEFAULT_ITEM_COUNT = 100;
    private final RecyclerView mRecyclerView;
    ICheckInClick iCheckInClick;
    private final Context mContext;
    private int mCurrentItemId = 0;
    /**
     * Read by getItemCount and every bind; a list index is the same as the adapter position.
     */
    private List<MerchantBranch> mBranches;
    /**
     * Source of the media base URL and logo paths, which are merchant-level and so the same for
     * every card.
     */
    private MerchantBranchesData mMerchantBranchesData;

    public LayoutAdapter(Context context, MerchantBranchesData merchantBranchesData,
                         RecyclerView recyclerView, ICheckInClick iCheckInClick) {
        mBranches = merchantBranchesData.getBranches();
        mMerchantBranchesData = merchantBranchesData;
        this.iCheckInClick = iCheckInClick;
        mContext = context;
        mRecyclerView = recyclerView;

    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the card itself.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.card_layout, parent, false);
        Button button = (Button) view.findViewById(R.id.log_in_button);
        // The cast needs card_layout's button background to be a GradientDrawable; the fixed fill
        // colour is set once per created holder, not on each bind.
        GradientDrawable drawable = (GradientDrawable) button.getBackground();
        drawable.setColor(Color.parseColor("#F3B337"));
        return new SimpleViewHolder(view);
    }

    /**
     * Uses the first WorkingHour whose day name matches ignoring case, and the break stops at that
     * match. A schedule-off flag of "0" means open, so start 9:30 AM and end 6:45 PM give "9:30 AM
     * - 6:45 PM"; any other flag gives "OFF". If no entry matches, the initial value is returned
     * unchanged.
     */
    private String getOpeningHours(List<WorkingHour> hours, String day) {

        String timing = "str";
        for (WorkingHour workingHour : hours) {
            if (workingHour.getScheduleDayName().equalsIgnoreCase(day)) {
                if (workingHour.getScheduleIsOff().equalsIgnoreCase("0"))
                    timing = workingHour.getScheduleStartTime().getHours() + ":" +
                            workingHour.getScheduleStartTime().getMinutes() + " " +
                            workingHour.getScheduleStartTime().getFormat() + " - " +
                            workingHour.getScheduleEndTime().getHours() + ":" +
                            workingHour.getScheduleEndTime().getMinutes() + " " +
                            workingHour.getScheduleEndTime().getFormat();
                else
                    timing = "OFF";
                break;
            }
        }

        return timing;
    }

    /**
     * Reads today's day from the device calendar in its default time zone and returns that day's
     * preformatted string from the branch's working hours; all seven DAY_OF_WEEK values have a
     * case.
     */
    private String getCurrentDayTiming(int positionOfBranch) {
        String currentDayTiming = "";
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.SUNDAY:
                currentDayTiming = mBranches.get(positionOfBranch).getWorkingHours().getSunday();
                break;
            case Calendar.MONDAY:
                currentDayTiming = mBranches.get(positionOfBranch).getWorkingHours().getMonday();
                break;
            case Calendar.TUESDAY:
                currentDayTiming = mBranches.get(positionOfBranch).getWorkingHours().getTuesday();
                break;
            case Calendar.WEDNESDAY:
                currentDayTiming = mBranches.get(positionOfBranch).getWorkingHours().getWednesday();
                break;
            case Calendar.THURSDAY:
                currentDayTiming = mBranches.get(positionOfBranch).getWorkingHours().getThursday();
                break;
            case Calendar.FRIDAY:
                currentDayTiming = mBranches.get(positionOfBranch).getWorkingHours().getFriday();
                break;
            case Calendar.SATURDAY:
                currentDayTiming = mBranches.get(positionOfBranch).getWorkingHours().getSaturday();
                break;
        }
        return currentDayTiming;
    }

    private void displayMerchantLogo(ImageView ivLogo) {

        // densityDpi is matched exactly, so only 240, 320 and 480 dpi get their own logo variant.
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int density = metrics.densityDpi;
        String merchantLogoUrl;

        // Pick the logo variant matching the screen density
        switch (density) {
            case DisplayMetrics.DENSITY_HIGH:
                // The URL is the media base plus the relative logo path. The path is null-checked
                // on its own because concatenating null would give the text "null" and a non-empty
                // URL.
                merchantLogoUrl = mMerchantBranchesData.getMedia() + mMerchantBranchesData.getImages().getLogos().getLogoHdpi();
                if (mMerchantBranchesData.getImages().getLogos().getLogoHdpi() != null && !merchantLogoUrl.isEmpty())
                    ImageLoader.getInstance().displayImage(merchantLogoUrl, ivLogo);

                break;
            case DisplayMetrics.DENSITY_XHIGH:
                merchantLogoUrl = mMerchantBranchesData.getMedia() + mMerchantBranchesData.getImages().getLogos().getLogoXhdpi();
                if (mMerchantBranchesData.getImages().getLogos().getLogoXhdpi() != null && !merchantLogoUrl.isEmpty())
                    ImageLoader.getInstance().displayImage(merchantLogoUrl, ivLogo);

                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                merchantLogoUrl = mMerchantBranchesData.getMedia() + mMerchantBranchesData.getImages().getLogos().getLogoXxhdpi();
                if (mMerchantBranchesData.getImages().getLogos().getLogoXxhdpi() != null && !merchantLogoUrl.isEmpty())
                    ImageLoader.getInstance().displayImage(merchantLogoUrl, ivLogo);

                break;
            // Any other density, such as 160 or 640 dpi, falls back to the xhdpi logo.
            default:
                merchantLogoUrl = mMerchantBranchesData.getMedia() + mMerchantBranchesData.getImages().getLogos().getLogoXhdpi();
                if (mMerchantBranchesData.getImages().getLogos().getLogoXhdpi() != null && !merchantLogoUrl.isEmpty())
                    ImageLoader.getInstance().displayImage(merchantLogoUrl, ivLogo);

                break;
        }
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        // Every view is set again on each bind because holders are recycled between positions.
        holder.title.setText(mBranches.get(position).getBranchName());
        holder.timing.setText(getCurrentDayTiming(position));
        holder.address.setText(mBranches.get(position).getBranchAddress());
        holder.phoneNumber.setText(mBranches.get(position).getPhone());
        displayMerchantLogo(holder.merchantLogo);

        // setOnClickListener replaces the listener left from an earlier binding of this recycled
        // holder. The branch is looked up by the captured position when the tap happens.
        holder.checkInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iCheckInClick.checkInClickedDirect(mBranches.get(position));
            }
        });

        // A tap on the main container reports checkInClicked rather than the direct path.
        holder.mainCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iCheckInClick.checkInClicked(mBranches.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        // One card per branch, so an empty list shows no cards.
        return mBranches.size();
    }


    /**
     * Finds the card's child views once at inflation, so binding only sets values.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView phoneNumber;
        public final TextView timing;
        public final TextView address;
        public final ImageView merchantLogo;
        public final Button checkInButton;
        public final RelativeLayout mainCont;

        public SimpleViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            phoneNumber = (TextView) view.findViewById(R.id.phone_number);
            timing = (TextView) view.findViewById(R.id.today_time);
            address = (TextView) view.findViewById(R.id.address);
            merchantLogo = (ImageView) view.findViewById(R.id.merchant_logo);
            checkInButton = (Button) view.findViewById(R.id.log_in_button);
            mainCont = (RelativeLayout) view.findViewById(R.id.mainCont);
        }
    }

    /**
     * Receives a card's branch: checkInClickedDirect from its check-in button, checkInClicked from
     * its main container.
     */
    public interface ICheckInClick {
        void checkInClickedDirect(MerchantBranch branch);

        void checkInClicked(MerchantBranch branch);
    }
}
