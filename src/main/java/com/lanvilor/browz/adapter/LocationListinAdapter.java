/*
 * Lists a merchant's branches with name, address, phone and today's opening hours. getView
 * inflates location_listing_view once per row, caches the four text views in a ViewHolder and
 * refills them on every call. The hours come from getCurrentDayTiming, which reads the device's
 * current weekday and returns that day's text from the branch's working hours.
 */
package com.lanvilor.browz.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.model.ResponseModels.MerchantBranch;
import com.lanvilor.browz.model.ResponseModels.WorkingHour;

import java.util.Calendar;
import java.util.List;

public class LocationListinAdapter extends ArrayAdapter<MerchantBranch> {

    DisplayMetrics metrics = LoyaltierApp.getAppContext().getResources().getDisplayMetrics();
    LayoutInflater inflator;
    /**
     * Holds the list given to the constructor, which is also handed to ArrayAdapter;
     * getCurrentDayTiming reads it by position.
     */
    private List<MerchantBranch> mBranches;

    public LocationListinAdapter(Activity context, List<MerchantBranch> objects, int resource) {
        super(context, resource, objects);
        this.inflator = context.getLayoutInflater();
        this.mBranches = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;

        if (convertView == null) {
            rowView = inflator.inflate(R.layout.location_listing_view, parent, false);

            holder = new ViewHolder();

            holder.title = (TextView) rowView.findViewById(R.id.title);
            holder.phone = (TextView) rowView.findViewById(R.id.phone_number);
            holder.time = (TextView) rowView.findViewById(R.id.today_time);
            holder.address = (TextView) rowView.findViewById(R.id.address);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.title.setText(getItem(position).getBranchName());
        // The hours are computed on each bind, so they follow the weekday at bind time; a row
        // already on screen keeps its text until it is rebound.
        holder.time.setText(getCurrentDayTiming(position));
        holder.address.setText(getItem(position).getBranchAddress());
        // Address and phone are shown exactly as received, with no formatting.
        holder.phone.setText(getItem(position).getPhone());
        return rowView;
    }

    private String getOpeningHours(List<WorkingHour> workingours, String day) {
        String timing = "str";
        for (WorkingHour workingHour : workingours) {
            if (workingHour.getScheduleDayName().equalsIgnoreCase(day)) {

                timing = workingHour.getScheduleIsOff().equalsIgnoreCase("0") ? workingHour.getScheduleStartTime().getHours() + ":" + workingHour.getScheduleStartTime().getMinutes() + " " + workingHour.getScheduleStartTime().getFormat() + " - " + workingHour.getScheduleEndTime().getHours() + ":" + workingHour.getScheduleEndTime().getMinutes() + " " + workingHour.getScheduleEndTime().getFormat() : "OFF";
                break;
            }
        }
        return timing;
    }

    private String getCurrentDayTiming(int position) {
        // Calendar.getInstance uses the default time zone and locale, so today is the device's
        // local day; on a Friday, for example, the branch's getFriday text is returned.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        String currentDayTiming = "";
        // DAY_OF_WEEK is always one of SUNDAY to SATURDAY, so exactly one case sets
        // currentDayTiming. The branch's working hours must not be null.
        switch (day) {
            case Calendar.SUNDAY:
                currentDayTiming = mBranches.get(position).getWorkingHours().getSunday();
                break;
            case Calendar.MONDAY:
                currentDayTiming = mBranches.get(position).getWorkingHours().getMonday();
                break;
            case Calendar.TUESDAY:
                currentDayTiming = mBranches.get(position).getWorkingHours().getTuesday();
                break;
            case Calendar.WEDNESDAY:
                currentDayTiming = mBranches.get(position).getWorkingHours().getWednesday();
                break;
            case Calendar.THURSDAY:
                currentDayTiming = mBranches.get(position).getWorkingHours().getThursday();
                break;
            case Calendar.FRIDAY:
                currentDayTiming = mBranches.get(position).getWorkingHours().getFriday();
                break;
            case Calendar.SATURDAY:
                currentDayTiming = mBranches.get(position).getWorkingHours().getSaturday();
                break;
        }

        // The per-day string is returned unchanged, so the text shown is exactly what the
        // working-hours model holds.
        return currentDayTiming;
    }

    /**
     * Holds the row's text views, looked up once when the row is inflated and reused when it is
     * recycled.
     */
    public static class ViewHolder {
        TextView title, phone, address, time;
    }

}
