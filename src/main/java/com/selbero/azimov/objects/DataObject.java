/*
 * Plain data holder whose detail has a single HEADER kind, answered with its title; any other kind
 * gives null, which subclasses reach when they delegate to getDetail here.
 */
package com.selbero.azimov.objects;

import com.selbero.azimov.data.DetailData;
import com.selbero.azimov.data.DetailType;

import java.util.Collections;
import java.util.List;

/** An item of the app's data; its detail is a header with its title. */
public class DataObject implements DetailData {

    public long id;
    public String title;

    @Override
    public List<DetailType.Kind> getDetailKinds() {
        return Collections.singletonList(DetailType.Kind.HEADER);
    }

    @Override
    public String getDetail(DetailType.Kind kind) {
        return kind == DetailType.Kind.HEADER ? title : null;
    }
}
