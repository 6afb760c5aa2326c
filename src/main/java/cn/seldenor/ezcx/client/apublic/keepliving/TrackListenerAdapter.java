/*
 * Maps each track-query SDK callback to a hook with a shorter name. Terminal, distance and
 * history-track responses reach onTerminalResult, onMileageResult and onTraceResult unchanged.
 */
package cn.seldenor.ezcx.client.apublic.keepliving;

/**
 * The SDK callbacks on...Callback(...) forward to the named methods, which are empty; subclasses override only
 * the ones they need.
 */
public class TrackListenerAdapter implements com.amap.api.track.query.model.OnTrackListener {

    @Override
    public void onQueryTerminalCallback(com.amap.api.track.query.model.QueryTerminalResponse response) {
        onTerminalResult(response);
    }

    /**
     * Unlike the other three callbacks, parameter errors have no hook; a subclass must override
     * this method directly to see them.
     */
    @Override
    public void onParamErrorCallback(com.amap.api.track.query.model.ParamErrorResponse response) {

    }

    @Override
    public void onDistanceCallback(com.amap.api.track.query.model.DistanceResponse response) {
        onMileageResult(response);
    }

    @Override
    public void onHistoryTrackCallback(com.amap.api.track.query.model.HistoryTrackResponse response) {
        onTraceResult(response);
    }

    public void onTerminalResult(com.amap.api.track.query.model.QueryTerminalResponse response) {
    }

    public void onMileageResult(com.amap.api.track.query.model.DistanceResponse response) {
    }

    public void onTraceResult(com.amap.api.track.query.model.HistoryTrackResponse response) {
    }
}
