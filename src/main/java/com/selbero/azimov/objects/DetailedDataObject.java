/*
 * Adds description and schedule details after the header: kinds are listed in row order HEADER,
 * DESCRIPTION_SHOW_MORE, SCHEDULE, and getDetail answers the two new kinds itself.
 */
package com.selbero.azimov.objects;

import com.selbero.azimov.data.DetailData;
import com.selbero.azimov.data.DetailType;

import java.util.Arrays;
import java.util.List;

/** A data object with a description and a schedule. */
public class DetailedDataObject extends DataObject implements DetailData {

    public String description;
    public String schedule;

    @Override
    public List<DetailType.Kind> getDetailKinds() {
        return Arrays.asList(DetailType.Kind.HEADER, DetailType.Kind.DESCRIPTION_SHOW_MORE, DetailType.Kind.SCHEDULE);
    }

    @Override
    public String getDetail(DetailType.Kind kind) {
        // Kinds not handled here, including HEADER, fall through to DataObject, which returns the
        // title or null.
        switch (kind) {
            case DESCRIPTION_SHOW_MORE:
                return description;
            case SCHEDULE:
                return schedule;
        }
        return super.getDetail(kind);
    }
}
