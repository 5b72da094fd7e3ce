/*
 * Turns a job name into a job: FETCH_BANNER_AD and FETCH_JS_CLIENT each get their job class, built
 * with the given context and params. Any other name returns null, so callers must handle a missing
 * job.
 */
package ir.talriza.banner;

import android.content.Context;

import ir.talriza.banner.job.FetchBannerAdJob;
import ir.talriza.banner.job.FetchJsClientJob;
import ir.talriza.core.job.Job;
import ir.talriza.core.job.JobFactory;

import java.util.Map;

public class BannerAdJobFactory implements JobFactory {
    @Override
    public Job getJob(Context context, String name, Map<String, Object> params) {
        Job job = null;
        switch (name) {
            case "FETCH_BANNER_AD":
                job = new FetchBannerAdJob(context, params);
                break;
            case "FETCH_JS_CLIENT":
                job = new FetchJsClientJob(context, params);
                break;
        }
        return job;
    }
}
