package com.velvovik.library;

/**
 * Library-level holder of the shared keys and codes of IConstant.
 */
public class Constants implements IConstant {
}
