package com.jalnevel.app.fragments.home.documents;

/**
 * Row category for a spinner entry. PLEASE_SELECT marks the placeholder row that validation
 * rejects. FILL_NOT_REQUIRED keeps the dependent input disabled. FILL_REQUIRED enables the
 * dependent input or checkbox group. Values are compared with ==, which is reliable for enum
 * constants.
 */
public enum FieldRequirement {PLEASE_SELECT, FILL_NOT_REQUIRED, FILL_REQUIRED}
