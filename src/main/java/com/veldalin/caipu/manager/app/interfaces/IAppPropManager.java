/*
 * Declares get, set and remove for the stored open-app date string.
 */
package com.veldalin.caipu.manager.app.interfaces;

public interface IAppPropManager {

    void removeOpenAppDate();

    void setOpenAppDate(String message);

    String getOpenAppDate();

}
