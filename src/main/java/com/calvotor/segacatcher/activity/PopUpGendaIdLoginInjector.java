/*
 * Declares the one method through which a component fills a PopUpGendaIdLoginActivity.
 */
package com.calvotor.segacatcher.activity;

public interface PopUpGendaIdLoginInjector {

    void inject(PopUpGendaIdLoginActivity popUpGendaIdLoginActivity);
}
