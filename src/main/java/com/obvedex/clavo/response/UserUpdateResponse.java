/*
 * Has no fields, so mapping an answer onto it keeps nothing of the body.
 */
package com.obvedex.clavo.response;

public class UserUpdateResponse {
}
