/*
 * Adapts Application.ActivityLifecycleCallbacks to optional lambdas, one per lifecycle event, so
 * callers handle only the events they need. Each override invokes its stored lambda if one is set
 * and otherwise does nothing. The same-named methods that take a lambda store it and return the
 * instance for chaining. The Application extension functions create a fresh instance, set one
 * lambda, register it and return it. The caller can then chain further handlers or later pass the
 * instance to unregisterActivityLifecycleCallbacks. Calling an extension twice registers two
 * independent instances.
 */
package cz.obrirel.stats.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

class BaseActivityLifecycleCallbacks: Application.ActivityLifecycleCallbacks {
	/**
	 * Each slot holds at most one lambda, so setting it again replaces the earlier one rather than
	 * adding a second.
	 */
	private var onCreateCallback : ((Activity) -> Unit)? = null
	private var onDestroyCallback: ((Activity) -> Unit)? = null
	private var onPauseCallback: ((Activity) -> Unit)? = null
	private var onResumeCallback : ((Activity) -> Unit)? = null
	private var onSaveInstanceCallback : ((Activity, Bundle) -> Unit)? = null
	private var onStartCallback : ((Activity) -> Unit)? = null
	private var onStopCallback : ((Activity) -> Unit)? = null

	/**
	 * savedInstanceState is dropped, and the create lambda receives only the activity.
	 */
	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
		onCreateCallback?.invoke(activity)
	}

	override fun onActivityDestroyed(activity: Activity) {
		onDestroyCallback?.invoke(activity)
	}

	override fun onActivityPaused(activity: Activity) {
		onPauseCallback?.invoke(activity)
	}

	override fun onActivityResumed(activity: Activity) {
		onResumeCallback?.invoke(activity)
	}

	/**
	 * Unlike the other events, this passes the Bundle through so the lambda can write into
	 * outState.
	 */
	override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
		onSaveInstanceCallback?.invoke(activity, outState)
	}

	override fun onActivityStarted(activity: Activity) {
		onStartCallback?.invoke(activity)
	}

	override fun onActivityStopped(activity: Activity) {
		onStopCallback?.invoke(activity)
	}

	/**
	 * Overloads the interface method by parameter type. The lambda is stored, not called, and this
	 * is returned so calls like onActivityCreated { }.onActivityResumed { } can chain.
	 */
	fun onActivityCreated(callback: (Activity) -> Unit):
			BaseActivityLifecycleCallbacks
	{
		onCreateCallback = callback
		return this
	}

	fun onActivityDestroyed(callback: (Activity) -> Unit):
			BaseActivityLifecycleCallbacks
	{
		onDestroyCallback = callback
		return this
	}

	fun onActivityPaused(callback: (Activity) -> Unit):
			BaseActivityLifecycleCallbacks
	{
		onPauseCallback = callback
		return this
	}

	fun onActivityResumed(callback: (Activity) -> Unit):
			BaseActivityLifecycleCallbacks
	{
		onResumeCallback = callback
		return this
	}

	fun onActivitySaveInstanceState(callback: (Activity, Bundle) -> Unit):
			BaseActivityLifecycleCallbacks
	{
		onSaveInstanceCallback = callback
		return this
	}

	fun onActivityStarted(callback: (Activity) -> Unit):
			BaseActivityLifecycleCallbacks
	{
		onStartCallback = callback
		return this
	}

	fun onActivityStopped(callback: (Activity) -> Unit):
			BaseActivityLifecycleCallbacks
	{
		onStopCallback = callback
		return this
	}
}

fun Application.onActivityCreated(callback: (Activity) -> Unit):
		BaseActivityLifecycleCallbacks
{
	// Slots are read when the event fires, so setters chained after registration still take
	// effect.
	val callbacks = BaseActivityLifecycleCallbacks()
	callbacks.onActivityCreated(callback)
	registerActivityLifecycleCallbacks(callbacks)
	return callbacks
}

fun Application.onActivityDestroyed(callback: (Activity) -> Unit):
		BaseActivityLifecycleCallbacks
{
	val callbacks = BaseActivityLifecycleCallbacks()
	callbacks.onActivityDestroyed(callback)
	registerActivityLifecycleCallbacks(callbacks)
	return callbacks
}

fun Application.onActivityPaused(callback: (Activity) -> Unit):
		BaseActivityLifecycleCallbacks
{
	val callbacks = BaseActivityLifecycleCallbacks()
	callbacks.onActivityPaused(callback)
	registerActivityLifecycleCallbacks(callbacks)
	return callbacks
}

fun Application.onActivityResumed(callback: (Activity) -> Unit):
		BaseActivityLifecycleCallbacks
{
	val callbacks = BaseActivityLifecycleCallbacks()
	callbacks.onActivityResumed(callback)
	registerActivityLifecycleCallbacks(callbacks)
	return callbacks
}

fun Application.onActivitySaveInstanceState(callback: (Activity, Bundle) -> Unit):
		BaseActivityLifecycleCallbacks
{
	val callbacks = BaseActivityLifecycleCallbacks()
	callbacks.onActivitySaveInstanceState(callback)
	registerActivityLifecycleCallbacks(callbacks)
	return callbacks
}

fun Application.onActivityStarted(callback: (Activity) -> Unit):
		BaseActivityLifecycleCallbacks
{
	val callbacks = BaseActivityLifecycleCallbacks()
	callbacks.onActivityStarted(callback)
	registerActivityLifecycleCallbacks(callbacks)
	return callbacks
}

fun Application.onActivityStopped(callback: (Activity) -> Unit):
		BaseActivityLifecycleCallbacks
{
	val callbacks = BaseActivityLifecycleCallbacks()
	callbacks.onActivityStopped(callback)
	registerActivityLifecycleCallbacks(callbacks)
	return callbacks
}
