package cn.seldenor.ezcx.client.apublic.keepliving;

/**
 * The SDK callbacks a(...) forward to the named methods, which are empty; subclasses override only
 * the ones they need.
 */
public class TrackListenerAdapter implements com.amap.api.track.a.b.f {

    @Override
    public void a(com.amap.api.track.a.b.i response) {
        onTerminalResult(response);
    }

    @Override
    public void a(com.amap.api.track.a.b.g response) {

    }

    @Override
    public void a(com.amap.api.track.a.b.c_2 response) {
        onMileageResult(response);
    }

    @Override
    public void a(com.amap.api.track.a.b.e response) {
        onTraceResult(response);
    }

    public void onTerminalResult(com.amap.api.track.a.b.i response) {
    }

    public void onMileageResult(com.amap.api.track.a.b.c_2 response) {
    }

    public void onTraceResult(com.amap.api.track.a.b.e response) {
    }
}
