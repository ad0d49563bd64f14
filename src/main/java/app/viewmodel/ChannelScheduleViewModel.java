/*
 * Loads the channel list and then the programme schedules around a chosen time, exposing channels,
 * schedules and a loading flag as LiveData. load starts loadSchedules, whose channel response
 * stores the list in channels and starts one loadScheduleWindow call per batch of channel ids
 * before posting the channels. Each window request is deduplicated through CacheKeyUtils, which
 * records a key before the call and removes it after a failure so the same window can be retried.
 * Schedule responses are grouped by channel in a TreeMap ordered by channelComparator, with
 * placeholders for requested channels that returned nothing.
 */
package app.viewmodel;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.model.epg.Channel;
import com.model.epg.ChannelSchedule;
import com.model.livedata.ChannelsInfo;
import com.model.livedata.ChannelsScheduleInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import api.ApiService;
import di.AppComponent;
import network.ServiceLocator;
import app.ui.helpers.CacheKeyUtils;
import app.ui.helpers.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelScheduleViewModel extends AndroidViewModel {

    @Inject ServiceLocator api;

    private MutableLiveData channelsInfo;
    private MutableLiveData scheduleInfo;
    private MutableLiveData loadingStatus;

    /**
     * Formats the window bounds as ISO-8601 date-times with a numeric zone offset.
     */
    private SimpleDateFormat timeFormat;

    private Comparator channelComparator;

    List channels = new ArrayList<>();

    public ChannelScheduleViewModel(@NonNull Application application) {
        super(application);
        AppComponent.getInstance().inject(this);

        channelsInfo = new MutableLiveData<>();
        scheduleInfo = new MutableLiveData<>();
        loadingStatus = new MutableLiveData<>();

        // Android only accepts the XXX offset pattern from API 24, so older releases use ZZZZZ for
        // the offset instead.
        if (Build.VERSION.SDK_INT > 23) {
            timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault());
        } else {
            timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
        }

        // Orders TreeMap keys by ascending integer channel id; keys must be Integers or the casts
        // fail.
        channelComparator = (first, second) -> compareChannelIds((Integer) first, (Integer) second);
    }

    /**
     * Only emits false when the flag is currently true, so observers do not get a repeated false
     * each time a window is skipped.
     */
    private void hideLoading() {
        if (Boolean.TRUE.equals(loadingStatus.getValue())) {
            loadingStatus.setValue(false);
        }
    }

    private void loadSchedules(final long timestamp) {
        loadingStatus.setValue(true); //show loading

        api.getService(ApiService.class).getChannelList().enqueue(new Callback<ArrayList<Channel>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Channel>> call, @NonNull Response<ArrayList<Channel>> response) {
                if (response.body() != null && response.body().size() > 0) {

                    int step = 10; //10 channels per request

                    ArrayList<Channel> channels = response.body();
                    ChannelScheduleViewModel.this.channels = response.body();


                    // Batches start at indices 0, 10, 20 and so on; the end passed is capped at
                    // the list size, and collectChannelIds clamps it again to the last index.
                    for (int i = 0; i < channels.size(); i+= step) {
                        loadScheduleWindow(timestamp, collectChannelIds(channels, i, Math.min(channels.size(), i + step) ));
                    }

                    //send response to the channels listener
                    channelsInfo.setValue(new ChannelsInfo(response.body()));
                } else {
                    // An empty or missing channel list ends loading without posting any channels.
                    loadingStatus.setValue(false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Channel>> call, @NonNull Throwable t) {
                loadingStatus.setValue(false);

            }
        });
    }

    /**
     * Treats to as inclusive, clamps it to the last index and from to zero, and skips null
     * channels; on a list of 25, from -3 and to 40 collect indices 0 through 24.
     */
    private ArrayList collectChannelIds(ArrayList<Channel> channels, int from, int to) {

        ArrayList ids = new ArrayList<>();

        if (to >= channels.size()) {
            to = channels.size() - 1;
        }

        if (from < 0) {
            from = 0;
        }

        for (int i = from; i <= to; i++) {
            Channel channel = channels.get(i);

            if (channel != null) {
                ids.add(channel.getContentId());
            }
        }

        return ids;
    }

    private static int compareChannelIds(Integer o1, Integer o2) {
        return o1 - o2;
    }

    /**
     * Resets all three LiveData values to null, so observers see null rather than the last
     * channels, schedules or loading state.
     */
    public void clear() {
        channelsInfo.setValue(null);
        scheduleInfo.setValue(null);
        loadingStatus.setValue(null);
    }

    public void load(long timestamp) {
        loadSchedules(timestamp);
    }

    /**
     * Requests the schedules of the given channel ids for an eight-hour window centred on
     * timestamp. An empty id list does nothing at all, while a timestamp CacheKeyUtils finds
     * outside one week of now, or a window already recorded under the same key, only hides the
     * loading indicator.
     */
    public void loadScheduleWindow(long timestamp, ArrayList ids) {
        if(ids.size() <= 0)
            return;

        //check if we need to load schedule after some period
        if (CacheKeyUtils.isOutsideOneWeek(timestamp, new Date().getTime())) {
            hideLoading();
            return;
        }

        String key = CacheKeyUtils.buildCacheKey(timestamp, ids);
        if (CacheKeyUtils.hasCacheEntry(key)) {
            hideLoading();
            return;
        }
        // Recording the key before the request means a second call for the same timestamp and ids
        // returns early while this one is still in flight.
        CacheKeyUtils.storeTimestamp(key, timestamp);

        loadingStatus.setValue(true);

        //from 4 hours before to 4 hours after the timestamp
        Calendar cal = Calendar.getInstance();
        // Example: a timestamp of 12:00 gives fromDate 08:00 and, after adding eight hours to
        // that, toDate 16:00.
        cal.setTimeInMillis(timestamp);
        cal.add(Calendar.HOUR_OF_DAY, -4);
        Date fromDate = cal.getTime();
        cal.add(Calendar.HOUR_OF_DAY, 8);
        Date toDate = cal.getTime();

        String fromTime = timeFormat.format(fromDate);
        String toTime = timeFormat.format(toDate);

        // The ids are sent as one comma-separated string.
        api.getService(ApiService.class).getChannelSchedules(fromTime, toTime, TextUtils.join(",", ids)).enqueue(new Callback<ArrayList<ChannelSchedule>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<ChannelSchedule>> call, @NonNull Response<ArrayList<ChannelSchedule>> response) {
                if (response.body() != null) {

                    ArrayList<ChannelSchedule> schedules = response.body();
                    // Groups schedule entries per channel id; the TreeMap keeps channels in
                    // ascending id order whatever order the entries arrive in.
                    Map<Integer, ArrayList<ChannelSchedule>> rmap = new TreeMap(channelComparator);
                    ArrayList<String> idsToLoad  = (ArrayList<String>) ids;

                    for (ChannelSchedule schedule : schedules) {
                        if (rmap.containsKey(schedule.getChannelId())) {
                            rmap.get(schedule.getChannelId()).add(schedule);
                        } else {
                            ArrayList arrayList = new ArrayList();
                            arrayList.add(schedule);
                            rmap.put(schedule.getChannelId(), arrayList);
                        }
                    }

                    // Uses the channel list stored by loadSchedules; a channel with no entries
                    // whose id, as a string, appears in this request's ids gets one placeholder
                    // from emptyChannelSchedule, so it still shows up in the map.
                    for (Channel channel : (List<Channel>) channels) {
                        if (!rmap.containsKey(channel.getId())) {
                            if(idsToLoad.contains(String.valueOf(channel.getId()))) {
                                Logger.debug(getClass(), "not containsKey " + channel.getId());
                                ArrayList arrayList = new ArrayList();
                                arrayList.add(ChannelSchedule.emptyChannelSchedule(channel));
                                rmap.put(channel.getId(), arrayList);
                            }
                        }
                    }


                    scheduleInfo.setValue(new ChannelsScheduleInfo(rmap));
                    loadingStatus.setValue(false);
                } else {
                    // Removing the key lets a later call for the same window try again after a
                    // missing body or a failure.
                    CacheKeyUtils.removeEntry(key);
                    loadingStatus.setValue(false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<ChannelSchedule>> call, @NonNull Throwable t) {
                CacheKeyUtils.removeEntry(key);
                loadingStatus.setValue(false);
            }
        });
    }

    public MutableLiveData getScheduleInfo() {
        return scheduleInfo;
    }

    public MutableLiveData getChannelsInfo() {
        return channelsInfo;
    }

    public MutableLiveData getLoadingStatus() {
        return loadingStatus;
    }
}
