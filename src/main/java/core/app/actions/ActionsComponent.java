package core.app.actions;

import lib.core.config.Config;

/** The actions offered on details. */
public interface ActionsComponent extends Config {
}
