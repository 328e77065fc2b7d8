/*
 * Declares an empty class with no members in the coupon package.
 */
package com.vallevel.platform.module.coupon

class RemoteDataSource {

}
