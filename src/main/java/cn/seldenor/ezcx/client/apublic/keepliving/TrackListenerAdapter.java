package cn.seldenor.ezcx.client.apublic.keepliving;

/**
 * All four overloads of a are empty; subclasses override only the ones they need.
 */
public class TrackListenerAdapter implements com.amap.api.track.a.b.f {

    @Override
    public void a(com.amap.api.track.a.b.i response) {

    }

    @Override
    public void a(com.amap.api.track.a.b.g response) {

    }

    @Override
    public void a(com.amap.api.track.a.b.c_2 response) {

    }

    @Override
    public void a(com.amap.api.track.a.b.e response) {

    }
}
