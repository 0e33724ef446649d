/*
 * Lists three mount kinds: EMPTY, VELVOVIK and TEAM.
 */
package com.velvovik.library.data;

public enum MountType {

	EMPTY, VELVOVIK, TEAM

}
