package com.obvedex.clavo.model;

/**
 * Has no fields; it only types the payload of the error-log success callback.
 */
public class ErrorSuccessModel {
}
