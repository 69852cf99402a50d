/*
 * Sorts requests by descending priority: compareTo is negative when this request's priority is
 * higher, so an ordered queue hands out high-priority requests first.
 */
package com.calvivio.shuowan.network;

public abstract class IRequest implements Comparable<IRequest> {

	@Override
	public int compareTo(IRequest request) {
		if (getPriority() < request.getPriority()) {
			return 1;
		}
		if (getPriority() > request.getPriority()) {
			return -1;
		}
		return 0;
	}

	public abstract boolean execute() throws Exception;

	public abstract int getPriority();
}
