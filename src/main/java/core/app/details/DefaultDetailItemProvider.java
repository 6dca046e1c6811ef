/*
 * A BaseItemFactory for any data object, given the ActionsComponent of the product that the
 * Controller holds at construction.
 */
package core.app.details;

import com.selbero.azimov.Controller;
import com.selbero.azimov.interfaces.DetailView;
import com.selbero.azimov.objects.DataObject;
import com.selbero.azimov.schedule.items.BaseItemFactory;

import core.app.actions.ActionsComponent;

/** The detail rows of any data object, configured by the product's actions component. */
public class DefaultDetailItemProvider extends BaseItemFactory {

    public DefaultDetailItemProvider(DataObject data, DetailView view) {
        super(data, view, Controller.getInstance().getProduct().getComponent(ActionsComponent.class));
    }
}
