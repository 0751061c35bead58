/*
 * Subclass of ErrorModel that adds nothing; it only gives router errors their own type.
 */
package com.lib.base.router.model;

import com.lib.base.model.ErrorModel;

public class RouterErrorModel extends ErrorModel {

}
