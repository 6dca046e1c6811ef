/*
 * A detail screen asks for its kinds in order, then for the text of each.
 */
package com.selbero.azimov.data;

import java.util.List;

/** Data shown on a detail screen: its parts, in order, and the text of each. */
public interface DetailData {

    List<DetailType.Kind> getDetailKinds();

    String getDetail(DetailType.Kind kind);
}
