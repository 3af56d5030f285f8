/*
 * Packs many unrelated zero-argument actions into one Function0, where kind picks the action and
 * firstArg and secondArg are cast to the types that action needs. invoke is the entry point. It
 * sends kinds 0–3 and 7–10 to invokeAction for side effects, kinds 4 and 6 to storeFile, 21–22 to
 * defaultTypeQualifiers and 25 and 27 to refinedSupertypes, and computes the other kinds inline. A
 * kind missing from a when falls to its else branch, so a wrong kind or argument pairing ends in a
 * ClassCastException.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat
import androidx.compose.ui.platform.SemanticsNodeWithAdjustedBounds
import androidx.compose.ui.viewinterop.AndroidViewHolder
import androidx.core.view.ViewCompat
import androidx.datastore.DataStoreSingletonDelegate
import androidx.datastore.dataStoreFile
import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate
import androidx.datastore.preferences.preferencesDataStoreFile
import cz.obrirel.auth.FilterAuthorizedUserCallbacks
import cz.obrirel.auth.GetAccountsFlowCallbacks
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.cns.molecule.content.quiz.QuizContentHeader
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.bookmark.IBookmarkableClickListener
import cz.obrirel.seznamzpravy.bookmark.holder.IBookmarkable
import cz.obrirel.seznamzpravy.detail.DetailActivity
import cz.obrirel.seznamzpravy.detail.holder.ZpravyQuizMoleculeHeaderViewHolder
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import io.ktor.client.engine.HttpClientJvmEngine
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.writer
import io.ktor.websocket.WebSocketExtensionFactory
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.KPackageImpl
import kotlin.reflect.jvm.internal.impl.builtins.jvm.CloneableClassScope
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInClassDescriptorFactory
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.ClassOrPackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.ScopesHolderForClass
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ClassDescriptorImpl
import kotlin.reflect.jvm.internal.impl.load.java.JavaTypeQualifiersByElementType
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaResolverCache
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.lazy.computeNewDefaultTypeQualifiers
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageScope
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaPackage
import kotlin.reflect.jvm.internal.impl.storage.StorageManager
import kotlin.reflect.jvm.internal.impl.types.AbstractTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.LazyWrappedType
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import kotlin.reflect.jvm.internal.impl.types.checker.NewCapturedTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.checker.refineTypes
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.GlobalScope
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.internal.buildDeserializationNamesMap

/**
 * kind never changes after construction, but the arguments are re-cast on every call, so their
 * runtime types must match what that kind's branch expects.
 */
class MultiLambda(
    val firstArg: Any?,
    val secondArg: Any?,
    val kind: Int
) : Function0<Any?> {

    /**
     * Any kind other than 0–3, 7, 8 and 9 lands in the bookmark branch, so call this only for
     * those kinds or 10.
     */
    fun invokeAction() {
        when (kind) {

            // 0: passes the canvas to the coordinator
            0 -> (firstArg as NodeCoordinator).e(secondArg as Canvas)

            // 1: detaches an AndroidViewHolder from the views handler
            1 -> run {
                val ownerView = firstArg as AndroidComposeView
                val viewsHandler = ownerView.androidViewsHandler
                viewsHandler.removeViewInLayout(secondArg as AndroidViewHolder)
                val map1 = ownerView.androidViewsHandler.layoutNodeToHolder
                // Removing from holderToLayoutNode first yields the node that is then the key for
                // layoutNodeToHolder, so both maps drop the pair together. If the holder was not
                // mapped, the key used is null.
                val node = ownerView.androidViewsHandler.holderToLayoutNode.remove(secondArg)
                (map1 as MutableMap<Any?, Any?>).remove(node)
                // Once the holder is no longer hosted, its accessibility importance goes back to
                // auto.
                ViewCompat.setImportantForAccessibility(secondArg, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO)
            }

            // 2: reports scroll changes of a semantics node to accessibility
            2 -> run {
                val state = firstArg as SemanticsScrollState
                val sNode = state.horizontalRange
                val tNode = state.verticalRange
                val srcVal = state.lastHorizontalValue
                val tgtVal = state.lastVerticalValue
                // A delta is computed only when both the range and its last value exist. On a
                // first run with no stored values the deltas stay 0f and only the values are
                // recorded. With a stored 10f and a current 25f, deltaX is 15f.
                var deltaX = 0f
                if (sNode != null && srcVal != null) {
                    val current = sNode.value()
                    deltaX = current - srcVal
                }
                var deltaY = 0f
                if (tNode != null && tgtVal != null) {
                    val current = tNode.value()
                    deltaY = current - tgtVal
                }
                // The bounds update, invalidation and range storing run only when at least one
                // axis actually moved.
                if (deltaX != 0f || deltaY != 0f) {
                    val d = secondArg as AndroidComposeViewAccessibilityDelegateCompat
                    val oldId = d.z(state.nodeId)
                    val adjusted = d.i().get(d.s) as? SemanticsNodeWithAdjustedBounds
                    if (adjusted != null) {
                        // An IllegalStateException from computing or setting the bounds is
                        // swallowed, so invalidation and the later steps still run.
                        try {
                            val android = d.t
                            if (android != null) {
                                android.setBoundsInScreen(d.b(adjusted))
                            }
                        } catch (e: IllegalStateException) {
                        }
                    }
                    // The view is invalidated even when no adjusted node was found for d.s.
                    d.view.invalidate()
                    val adjusted2 = d.i().get(oldId) as? SemanticsNodeWithAdjustedBounds
                    val android2 = adjusted2?.semanticsNode?.layoutNode
                    // The ranges are stored under oldId and d.u is called only when the node for
                    // oldId has a layout node.
                    if (android2 != null) {
                        if (sNode != null) d.v[oldId] = sNode
                        if (tNode != null) d.w[oldId] = tNode
                        d.u(android2)
                    }
                }
                // The last values are refreshed on every run, even when nothing moved, so the next
                // delta is measured from this run's positions.
                if (sNode != null) {
                    state.lastHorizontalValue = sNode.value()
                }
                if (tNode != null) {
                    state.lastVerticalValue = tNode.value()
                }
            }

            // 3: advances the index, wrapping around the array
            3 -> run {
                val holder = firstArg as MutableIntState
                val list = secondArg as Array<*>
                // The index wraps to the start. With 3 items, 2 becomes (2+1)%3 = 0. An empty
                // array makes % throw ArithmeticException.
                holder.intValue = (holder.intValue + 1) % list.size
            }

            // 7: unregisters the filterAuthorizedUser callbacks
            7 -> (firstArg as SznAccountManager).removeAccountManagerCallbacks(
                secondArg as FilterAuthorizedUserCallbacks
            )

            // 8: unregisters the getAccountsFlow callbacks
            8 -> (firstArg as SznAccountManager).removeAccountManagerCallbacks(
                secondArg as GetAccountsFlowCallbacks
            )

            // 9: shares the quiz result of the current document
            9 -> run {
                val viewHolder = firstArg as ZpravyQuizMoleculeHeaderViewHolder
                val context = getActivity(viewHolder.binding.root)
                // The share happens only when the view's activity is a DetailActivity with an
                // active fragment whose LiveData holds a document. A null anywhere along that
                // chain skips it without error.
                if (context is DetailActivity) {
                    val model = secondArg as QuizContentHeader
                    val fragment = context.activeDetailFragment
                    val vm = fragment?.detailVM
                    val liveData = vm?.detailLD
                    val doc = liveData?.value
                    if (doc != null) {
                        val itemView = viewHolder.itemView
                        // quiz_share receives the correct count, the total count and the share URL
                        // in that order, for example "7", "10" and the document's URL.
                        val message = itemView.resources.getString(
                            R.string.quiz_share,
                            model.correctQuestionCount.toString(),
                            model.allQuestionsCount.toString(),
                            ZpravyUtil.getShareUrl(doc)
                        )
                        context.shareCurrentDoc(doc.title, message, doc.title)
                    }
                }
            }

            // 10: bookmark press
            else -> ZpravyUtil.onBookmarkPressed(firstArg as IBookmarkable, secondArg as IBookmarkableClickListener)
        }
    }

    /**
     * Returns the action's result. The side-effect kinds return the Unit from invokeAction.
     */
    override fun invoke(): Any? = when (kind) {

        0 -> invokeAction()

        1 -> invokeAction()

        2 -> invokeAction()

        3 -> invokeAction()

        // 6: preferencesDataStoreFile
        6 -> storeFile()

        7 -> invokeAction()

        8 -> invokeAction()

        9 -> invokeAction()

        10 -> invokeAction()

        // 11: HttpClient engine launch context
        11 -> run {
            val engine = firstArg as HttpClientJvmEngine
            // When contexts are added, the right-hand element wins for the same key, so this name
            // replaces any CoroutineName in engine.e. For example, secondArg "client" gives
            // "client-context".
            engine._dispatcher
                .plus(engine.e as CoroutineContext)
                .plus(CoroutineName("${secondArg as String}-context"))
        }

        // 12: channel written from the outgoing content
        12 -> GlobalScope.writer(
            firstArg as CoroutineContext,
            block = OutgoingContentWriter(secondArg as OutgoingContent, null)
        ).channel

        // 13: WebSocketExtensionFactory.install
        13 -> (firstArg as WebSocketExtensionFactory<*, *>).install(
            secondArg as Function1<Any, Unit>
        )

        // 14: function descriptor looked up in the container
        14 -> run {
            val function = firstArg as KFunctionImpl
            // secondArg is the name to look up, and function.m is passed along with it.
            function.container.findFunctionDescriptor(secondArg as String, function.m)
        }

        // 15: multi-file facade loading lambda
        15 -> {
            val rKotlinClass = kotlin.reflect.jvm.internal.e0.a(firstArg as kotlin.reflect.jvm.internal.e0)
            val header = rKotlinClass?.classHeader
            val facadeName = header?.multifileClassName
            // A null or empty facade name returns null. Otherwise the internal name is loaded
            // through the package class's class loader after slashes become dots, so
            // "a/b/FacadeKt" loads "a.b.FacadeKt".
            if (facadeName != null && facadeName.length > 0) {
                (secondArg as KPackageImpl).jClass.classLoader
                    .loadClass(facadeName.replace('/', '.'))
            } else null
        }

        // 16: annotation toString
        16 -> run {
            val annotationClass = firstArg as Class<*>
            val values = secondArg as Map<*, *>
            // With two entries the result is "@" plus the canonical name, then "(", the two
            // transformed entries joined by ", ", then ")". An empty map gives "@pkg.Ann()". The
            // entry format comes from EntryTransforms.ANNOTATION_ARGUMENT.
            StringBuilder().apply {
                append('@')
                append(annotationClass.canonicalName)
            }.apply {
                values.entries.joinTo(this, ", ", "(", ")", transform = EntryTransforms.ANNOTATION_ARGUMENT)
            }.toString()
        }

        // 17: builds the Cloneable class descriptor
        17 -> run {
            val factory = firstArg as JvmBuiltInClassDescriptorFactory
            val storage = secondArg as StorageManager
            // The descriptor is an abstract interface with Any as its only supertype, has no
            // source element, and is backed by the given storage manager.
            val instance = ClassDescriptorImpl(
                factory.b(factory.a),
                JvmBuiltInClassDescriptorFactory.f,
                Modality.ABSTRACT,
                ClassKind.INTERFACE,
                listOf(factory.a.builtIns.anyType),
                SourceElement.NO_SOURCE,
                false,
                storage
            )
            // The scope takes the finished descriptor, so initialize can only run after
            // construction. The empty set and null leave the descriptor with no constructors.
            instance.initialize(CloneableClassScope(storage, instance), emptySet(), null)
            instance
        }

        // 18: copies the class descriptor with an empty resolver cache
        18 -> (firstArg as LazyJavaClassDescriptor).copy(
            JavaResolverCache.EMPTY,
            secondArg as ClassDescriptor
        )

        // 19: scope for the given type refiner
        19 -> (firstArg as ScopesHolderForClass<*>).b(secondArg as KotlinTypeRefiner)

        // 20: default type of the annotation's built-in class
        20 -> run {
            val context = firstArg as LazyJavaResolverContext
            val descriptor = secondArg as JavaAnnotationDescriptor
            val builtIn = context.module.builtIns.getBuiltInClassByFqName(descriptor.fqName)
            builtIn.defaultType
        }

        // 21: default type qualifiers from the descriptor's annotations
        21 -> defaultTypeQualifiers()

        // 22: default type qualifiers from the given annotations
        22 -> defaultTypeQualifiers()

        // 23: package fragment for a Java package
        23 -> LazyJavaPackageFragment(
            (firstArg as LazyJavaPackageFragmentProvider).a,
            secondArg as JavaPackage
        )

        // 24: class names known in the scope's package
        24 -> run {
            val context = firstArg as LazyJavaResolverContext
            val packageScope = secondArg as LazyJavaPackageScope
            context.components.finder.knownClassNamesInPackage(packageScope.ownerDescriptor.fqName)
        }

        // 25: refined supertypes of the type constructor
        25 -> refinedSupertypes()

        // 26: refines the wrapped type
        26 -> (firstArg as KotlinTypeRefiner).refineType((secondArg as LazyWrappedType).h())

        // 27: supertypes refined one by one
        27 -> refinedSupertypes()

        // 28: EnumSerializer descriptor, created when none was given
        28 -> {
            val serializer = firstArg as EnumSerializer<*>
            val cached = serializer.b
            // serializer.b is returned when set. Otherwise a descriptor named by secondArg is
            // built on every call, because nothing here stores it back.
            cached ?: serializer.createUnmarkedDescriptor(secondArg as String)
        }

        // 4: dataStoreFile
        4 -> storeFile()

        // 5: getSharedPreferences
        5 -> (firstArg as Context).getSharedPreferences(secondArg as String, 0)

        // default: deserialization names map
        else -> buildDeserializationNamesMap((firstArg as SerialDescriptor), secondArg as Json)
    }

    /**
     * Kind 4 uses the plain DataStore file for the delegate's name, and any other kind, only 6
     * from invoke, uses the preferences variant. Both files live under the app's files directory
     * in "datastore", and the preferences file adds ".preferences_pb", so "settings" becomes
     * "datastore/settings.preferences_pb".
     */
    fun storeFile(): File = when (kind) {
        4 -> (firstArg as Context).dataStoreFile((secondArg as DataStoreSingletonDelegate<*>).a)
        else -> (firstArg as Context).preferencesDataStoreFile((secondArg as PreferenceDataStoreSingletonDelegate).a)
    }

    /**
     * Kind 21 reads the annotations from the descriptor in secondArg, while the other kind gets
     * the annotations directly. Both compute them against the same resolver context.
     */
    fun defaultTypeQualifiers(): JavaTypeQualifiersByElementType? = when (kind) {
        21 -> computeNewDefaultTypeQualifiers(
            firstArg as LazyJavaResolverContext,
            (secondArg as ClassOrPackageFragmentDescriptor).annotations
        )
        else -> computeNewDefaultTypeQualifiers(
            firstArg as LazyJavaResolverContext,
            secondArg as Annotations
        )
    }

    /**
     * The arguments swap roles between kinds. For 25 the refiner comes from firstArg and all
     * supertypes are refined in one call; otherwise secondArg is the refiner and each supertype is
     * refined on its own.
     */
    fun refinedSupertypes(): List<*> = when (kind) {
        25 -> refineTypes((firstArg as RefinedTypeConstructor).typeRefiner, (secondArg as AbstractTypeConstructor).supertypes)
        else -> run {
            val refiner = secondArg as KotlinTypeRefiner
            (firstArg as NewCapturedTypeConstructor).supertypes.map { it.refine(refiner) }
        }
    }
}
