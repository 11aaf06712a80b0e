package app.fragment.viewmodel;

import g8.E_2;

import g8.O_2;

public interface DependencyAccessor {
    E_2 getPrimaryService();
    O_2 getSecondaryService();
    E_2 getTertiaryService();
}
