/*
 * Declares an empty package-private type with no fields or methods.
 */
package com.ralbelio.zzgrid.bean;

class Roles {
}
