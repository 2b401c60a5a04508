/*
 * The states a list or detail screen renders; DetailActivity treats LOADING, EMPTY and ERROR_INI
 * differently from the rest.
 */
package com.pribedex.play.freemovies001.data.network;

public enum LoadState {
    LOADING,
    LOADED,
    EMPTY,
    ERROR_INI,
    ERROR,
    NO_MORE
}
