/*
 * Serves many unrelated callback and adapter roles through one class. Here kind picks the role and
 * target holds the object that role works on, set by the constructors and filled lazily by get().
 * Each role method casts target to the type it expects, so a method must only be called on a
 * holder built for its role. Roles include Gson object construction and response conversion, a
 * request pool, a versioned store state kept in a MutableStateFlow, image resizing for a picker,
 * text-input autofill and editing state, cascading-menu hover timing, scroll flinging and
 * task-to-result mapping. construct() and onFailure branch on kind, while most other methods
 * depend only on what target holds.
 */
package common;

import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;

import java.io.Reader;
import okhttp3.ResponseBody;

import checks.Checks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.autofill.AutofillValue;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import com.google.android.gms.common.api.Status;
import io.flutter.plugin.editing.MinMax;
import androidx.core.util.Preconditions;
import com.google.gson.TypeAdapter;
import com.zoho.livechat.android.listeners.FAQListener;
import com.zoho.livechat.android.listeners.RegisterListener;
import com.zoho.livechat.android.models.SalesIQArticle;
import com.zoho.livechat.android.modules.common.ui.models.SalesIQUser;
import com.zoho.livechat.android.utils.LiveChatUtil;

import store.DataState;
import store.FinalState;
import store.ReadError;
import store.StoreState;
import store.Uninitialized;

import collect.CollectionFactory;

import appbar.ToolbarBar;
import appbar.WindowCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import consent.ConsentCodes;
import consent.ConsentValue;

import widget.ItemHoverListener;

import bus.EventBus;

import messages.VisitorRegistered;

import keys.ClientKey;

import model.MapBuilder;

import util.CharTable;

import factory.DefaultFactory;
import factory.EmptyFactory;
import factory.Factory;
import factory.FactoryProvider;

import api.ClientHolder;
import com.google.android.gms.common.api.internal.BaseImplementation;

import result.Outcome;

import com.google.gson.internal.reflect.ReflectionHelper;


import menu.CascadingPopup;
import menu.MenuCallback;
import menu.MenuEntry;
import menu.MenuInfo;
import menu.MenuModel;



import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import runner.DeferredTask;

import channel.EditingState;
import channel.InputConfiguration;
import channel.MethodResult;

import autofill.AutofillInfo;

import core.InputTarget;

import screens.TimeZoneFragment;

import holder.FragmentRef;

import timezone.TimeZoneListener;

import plugin.PluginCall;

import users.VisitorProfile;

import prefs.JsonSerializer;

import prefs.PreferenceStore;

import keys.PreferenceKey;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.common.api.ApiException;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

import kotlinx.coroutines.internal.Symbol;

import kotlinx.coroutines.flow.internal.NullSurrogateKt;

import pool.PooledRequest;

import androidx.exifinterface.media.ExifInterface;

import retrofit2.Converter;

import callbacks.ResultListener;

import viewcompat.FlingTarget;

public final class MultiTypeHolder implements Observer, FlingTarget, Converter, com.google.gson.internal.ObjectConstructor, FAQListener, OnCompleteListener, ResultListener, FactoryProvider, TimeZoneListener, MenuCallback, RegisterListener, ItemHoverListener {
    /**
     * Role selector: construct() branches on 7 and 8 and onFailure on 10, while the typed
     * constructors fix it at 5, 6, 23, 26 or 29.
     */
    public final int kind;
    /**
     * Not final because get() replaces a null value with a new DefaultFactory.
     */
    public Object target;

    public MultiTypeHolder(int kind_0, Object ob) {
        kind = kind_0;
        target = ob;
    }

    /**
     * Turns each article into a map with fixed keys and posts the finished list, together with
     * this holder, to the plugin's main handler as a kind-22 PluginCall; target must be a
     * PluginCall whose plugin is an EnginePlugin.
     */
    @Override
    public void onSuccess(ArrayList articles) {
        // A null list returns at once, so nothing is posted and the plugin side gets no reply.
        if (articles != null) {
            ArrayList list = new ArrayList();
            int index = 0;
            while(true) {
                int size = articles.size();
                if (index >= size) {
                    // Reached only after the last article, so exactly one post is made per
                    // non-null list, even an empty one.
                    com.zohosalesiq.plugin.EnginePlugin plugin = (com.zohosalesiq.plugin.EnginePlugin)((PluginCall)this.target).plugin;
                    plugin.mainHandler.post(new PluginCall(this, list, 22, false));
                    return;
                }

                SalesIQArticle article = (SalesIQArticle)articles.get(index);
                HashMap<Object, Object> map = new HashMap();
                map.put("id", article.getId());
                map.put("name", article.getTitle());
                // The category keys appear only when set, so readers of these maps must allow them
                // to be absent.
                if (article.getCategoryId() != null) {
                    map.put("categoryID", article.getCategoryId());
                }

                if (article.getCategoryName() != null) {
                    map.put("categoryName", article.getCategoryName());
                }

                map.put("viewCount", article.getViewed());
                map.put("likeCount", article.getLiked());
                map.put("dislikeCount", article.getDisliked());
                map.put("departmentID", article.getDepartmentId());
                map.put("createdTime", LiveChatUtil.getDouble(article.getCreatedTime()));
                map.put("modifiedTime", LiveChatUtil.getDouble(article.getModifiedTime()));
                list.add(map);
                ++index;
            }
        }
    }

    /**
     * The key goes through Checks.notNull before it is stored.
     */
    public MultiTypeHolder(ClientKey key) {
        this.kind = 26;
        Checks.notNull(key);
        this.target = key;
    }

    /**
     * Copies the builder's entries into a new HashMap and wraps it read-only, so later changes to
     * the builder do not reach this map.
     */
    public MultiTypeHolder(MapBuilder builder) {
        this.kind = 6;
        this.target = Collections.unmodifiableMap(new HashMap(builder.entries));
    }

    /**
     * Only the activity is kept; saveScaledBitmap uses it for its cache directory.
     */
    public MultiTypeHolder(Activity activity, io.flutter.plugins.imagepicker.ExifDataCopier exifDataCopier) {
        this.kind = 23;
        this.target = activity;
    }

    /**
     * Only the adapter is kept, for convert().
     */
    public MultiTypeHolder(com.google.gson.Gson gson, TypeAdapter w) {
        this.kind = 5;
        this.target = w;
    }

    /**
     * Picks the target from the kind: 4 gives the empty ArrayDeque pool that release() fills, 14 a
     * MutableStateFlow starting at Uninitialized for getState and updateState, 17 whatever
     * CollectionFactory.create() returns, 18 leaves target null, and any other value gives a
     * CopyOnWriteArrayList.
     */
    public MultiTypeHolder(int i) {
        this.kind = i;
        switch (i) {
            case 4:
                char[] cArr = CharTable.CHARS;
                this.target = new ArrayDeque(0);
                break;
            case 14:
                this.target = StateFlowKt.MutableStateFlow(Uninitialized.INSTANCE);
                break;
            case 17:
                this.target = CollectionFactory.create();
                break;
            case 18:
                break;
            default:
                this.target = new CopyOnWriteArrayList();
                break;
        }
    }

    /**
     * Posts a VisitorRegistered event with the visitor's unique id, then settles the
     * failure-acknowledged preference. contains() is checked first, so getBoolean's default of
     * true never decides the branch, and a missing or false flag leads to removing the
     * acknowledged key with a synchronous commit().
     */
    @Override
    public void onSuccess() {
        EventBus.post(new VisitorRegistered(((SalesIQUser)(VisitorProfile)this.target).getUniqueVisitorId()));
        LiveChatUtil.log("MobilistenEncryptedSharedPreferences- re-registering visitor success");
        if (JsonSerializer.preferences().contains("are_new_encrypted_keys_present_in_default_preferences") && JsonSerializer.preferences().getBoolean("are_new_encrypted_keys_present_in_default_preferences", true)) {
            PreferenceStore.put(PreferenceKey.IsEncryptedSharedPreferenceFailureAcknowledged, true).save(true);
        } else {
            JsonSerializer.preferences().edit().remove("is_encrypted_shared_preference_failure_acknowledged").commit();
        }
    }

    private final void notifyUpdate(int id, String event) {}

    /**
     * Decodes only a one-character name through ConsentCodes.fromChar; null, empty or longer input
     * such as "ab" gives UNINITIALIZED, and the result is wrapped as kind 29.
     */
    public static MultiTypeHolder fromName(String name) {
        ConsentValue value = !TextUtils.isEmpty(name) && name.length() <= 1 ? ConsentCodes.fromChar(name.charAt(0)) : ConsentValue.UNINITIALIZED;
        return new MultiTypeHolder(
                29, value
        );
    }

    /**
     * View type 5 gets the shared EmptyFactory; every other type shares one DefaultFactory,
     * created on the first call and kept in target, so target must be null or a DefaultFactory.
     */
    @Override
    public factory.Factory get(int viewType) {
        if (viewType == 5) {
            return EmptyFactory.INSTANCE;
        } else {
            if ((DefaultFactory)this.target == null) {
                this.target = new DefaultFactory();
            }

            return (DefaultFactory)this.target;
        }
    }

    /**
     * A zero delta does nothing and returns false. Otherwise stopFling runs before the new fling
     * and the delta is truncated to int, so 0.4 still returns true but flings with 0.
     */
    @Override
    public boolean startFling(float deltaY) {
        if (deltaY == 0.0F) {
            return false;
        } else {
            this.stopFling();
            ((NestedScrollView)this.target).fling((int)deltaY);
            return true;
        }
    }

    /**
     * Negates the view's scaled vertical scroll factor, read from the ViewConfiguration of the
     * target view's context.
     */
    @Override
    public float scrollFactor() {
        return -androidx.core.view.ViewConfigurationCompat.getScaledVerticalScrollFactor(android.view.ViewConfiguration.get(((View)this.target).getContext()), ((View)this.target).getContext());
    }

    /**
     * Only dereferences the holder's client, so a null client raises NullPointerException.
     */
    @Override
    public void onResult(Outcome outcome) {
        ((ClientHolder)this.target).client.getClass();
    }

    /**
     * Kind 7 allocates the class in target without running any constructor, kind 8 builds an
     * EnumMap from the type in target, and any other kind calls the no-argument Constructor in
     * target; each failure is rethrown as an unchecked exception naming the type or constructor.
     */
    @Override
    public Object construct() {
        switch (this.kind) {
            case 7:
                Class type = (Class)this.target;

                try {
                    return com.google.gson.internal.UnsafeAllocator.INSTANCE.newInstance(type);
                } catch (Exception exception) {
                    throw new RuntimeException("Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", exception);
                }
            case 8:
                Type mapType = (Type)this.target;
                // EnumMap<Color, String> yields new EnumMap(Color.class); a raw EnumMap type, or a
                // key that is a wildcard or type variable, cannot supply the class and is
                // rejected.
                if (!(mapType instanceof ParameterizedType)) {
                    throw new com.google.gson.JsonIOException("Invalid EnumMap type: " + mapType.toString());
                } else {
                    Type keyType = ((ParameterizedType)mapType).getActualTypeArguments()[0];
                    if (!(keyType instanceof Class)) {
                        throw new com.google.gson.JsonIOException("Invalid EnumMap type: " + mapType.toString());
                    } else {
                        return new EnumMap((Class)keyType);
                    }
                }
            default:
                Constructor constructor = (Constructor)this.target;

                try {
                    return constructor.newInstance();
                } catch (InstantiationException exception) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", exception);
                } catch (InvocationTargetException exception) {
                    // The constructor's own exception is unwrapped so callers see the real cause.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", exception.getCause());
                } catch (IllegalAccessException exception) {
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", exception);
                }
        }
    }

    /**
     * Removes only the messages tokened with this menu, which cancels the delayed task
     * onHoverEnter posted for it.
     */
    @Override
    public void onHoverExit(MenuModel menu, MenuEntry item) {
        ((CascadingPopup) this.target).handler.removeCallbacksAndMessages(menu);
    }

    /**
     * Reads exactly one value with the stored TypeAdapter from a strict JsonReader. Anything left
     * after it, as in "{}{}", raises JsonIOException, and the body is closed in every case,
     * including failures.
     */
    @Override
    public Object convert(Object responseBody) throws IOException {
        ResponseBody body = (ResponseBody) responseBody;
        // The reader is cached on the body; with no charset in the content type, UTF-8 is used.
        Reader reader = body.charStream();

        JsonReader jsonReader = new JsonReader(reader);
        jsonReader.setLenient(false);

        Object result;
        try {
            result = ((TypeAdapter)this.target).read(jsonReader);
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new com.google.gson.JsonIOException("JSON document was not fully consumed.");
            }
        } finally {
            body.close();
        }

        return result;
    }

    /**
     * Returning false reports the item as not handled here.
     */
    @Override
    public boolean onItemSelected(MenuModel menu, MenuItem menuItem) {
        return false;
    }

    /**
     * When the toolbar's overflow menu is showing, panel 108 is reported closed; otherwise panel 0
     * is prepared, and panel 108 is reported opened only if preparation returns true.
     */
    @Override
    public void onModeChange(MenuModel menu) {
        ToolbarBar bar = (ToolbarBar)this.target;
        boolean overflowShowing = bar.decor.toolbar.isOverflowMenuShowing();
        WindowCallback callback = bar.callback;
        if (overflowShowing) {
            callback.onPanelClosed(108, menu);
        } else if (callback.onPreparePanel(0, (View)null, menu)) {
            callback.onMenuOpened(108, menu);
        }

    }

    /**
     * Called by startFling before each new fling.
     */
    @Override
    public void stopFling() {
        ((NestedScrollView)this.target).smoothScrollBy(0, 0);
    }

    /**
     * Stores the chosen zone map on the fragment and shows its gmt value, a space and its name as
     * the label.
     */
    @Override
    public void onTimeZoneSelected(Map zone) {
        TimeZoneFragment fragment = (TimeZoneFragment)((FragmentRef)this.target).fragment;
        fragment.selectedZone = zone;
        String label = LiveChatUtil.getString(zone.get("gmt"));
        label = label + " " + LiveChatUtil.getString(zone.get("name"));
        fragment.zoneLabel.setText(label);
    }

    /**
     * Valid only for a kind-14 holder, whose target is the state flow.
     */
    public StoreState getState() {
        return (StoreState)((MutableStateFlow)this.target).getValue();
    }

    @Override
    public void onChanged(Object lifecycleOwner) {
        // The content view is moved into the dialog only when it shows as a dialog. The view must not already
        // have a parent.
        if ((androidx.lifecycle.LifecycleOwner)lifecycleOwner != null) {
            androidx.fragment.app.DialogFragment dialogFragment = (androidx.fragment.app.DialogFragment)this.target;
            if (dialogFragment.getShowsDialog()) {
                // requireView throws IllegalStateException when the fragment has no view.
                View requireView = dialogFragment.requireView();
                boolean hasParent;
                if (requireView.getParent() == null) {
                    hasParent = false;
                } else {
                    hasParent = true;
                }

                if (hasParent) {
                    throw new IllegalStateException("DialogFragment can not be attached to a container view");
                }

                if (dialogFragment.getDialog() != null) {
                    if (androidx.fragment.app.FragmentManager.isLoggingEnabled(3)) {
                        Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + dialogFragment.getDialog());
                    }

                    dialogFragment.getDialog().setContentView(requireView);
                }
            }
        }

    }

    /**
     * Cancels every pending task of the popup, then finds the entry for the hovered menu. If
     * found, it schedules a DeferredTask 200 ms ahead with the following entry, or with null when
     * the hovered menu is the last one; for 3 entries and a hit at index 2, the next entry is
     * null.
     */
    @Override
    public void onHoverEnter(MenuModel menu, MenuEntry item) {
        CascadingPopup popup = (CascadingPopup)this.target;
        popup.handler.removeCallbacksAndMessages((Object)null);
        ArrayList infos = popup.infos;
        int size = infos.size();

        int index;
        for(index = 0; index < size && menu != ((MenuInfo)infos.get(index)).menu; ++index) {
        }

        // A menu not found in the list schedules nothing.
        if (index < size) {
            int nextIndex = index + 1;
            MenuInfo nextInfo;
            if (nextIndex < infos.size()) {
                nextInfo = (MenuInfo)infos.get(nextIndex);
            } else {
                nextInfo = null;
            }

            DeferredTask task = new DeferredTask(this, nextInfo, item, menu, 3);
            long uptime = SystemClock.uptimeMillis() + 200L;
            popup.handler.postAtTime(task, menu, uptime);
        }

    }

    /**
     * Only kind 10 reports the error, with the code turned into a string such as "404"; other
     * kinds ignore it.
     */
    @Override
    public void onFailure(int errorCode, String errorMsg) {
        switch (this.kind) {
            case 10:
                ((MethodResult)((PluginCall)this.target).result).error("" + errorCode, errorMsg, (Object)null);
                return;
            default:
        }
    }

    /**
     * Clears key and value so a pooled request holds no references, then returns it to the kind-4
     * deque; synchronized because ArrayDeque itself is not thread-safe.
     */
    public synchronized void release(PooledRequest request) {
        request.key = null;
        request.value = null;
        ((ArrayDeque)this.target).offer(request);
    }

    /**
     * Returns a path to a resized copy in the cache directory. The original path comes back
     * instead when the bounds cannot be read, when no limit is set and quality is at least 100, or
     * when the sampled decode fails.
     */
    public String resizeImageFile(String path, Double maxWidth, Double maxHeight, int imageQuality) {
        BitmapFactory.Options decodeBoundsOptions = new BitmapFactory.Options();
        decodeBoundsOptions.inJustDecodeBounds = true;
        // Bounds-only decode: fills outWidth and outHeight, which BitmapFactory sets to -1 on a
        // decode error, without allocating pixels.
        BitmapFactory.decodeFile(path, decodeBoundsOptions);
        float originalWidth = (float)decodeBoundsOptions.outWidth;
        float originalHeight = (float)decodeBoundsOptions.outHeight;
        Preconditions.checkArgumentFinite(originalWidth, "width");
        Preconditions.checkArgumentFinite(originalHeight, "height");
        if (originalWidth != -1.0F && originalHeight != -1.0F && (maxWidth != null || maxHeight != null || imageQuality < 100)) {
            try {
                String[] pathComponents = path.split("/");
                String imageName = pathComponents[pathComponents.length - 1];
                double originalAspectRatio = (double)originalWidth / (double)originalHeight;
                boolean hasMaxWidth;
                if (maxWidth != null) {
                    hasMaxWidth = true;
                } else {
                    hasMaxWidth = false;
                }

                boolean hasMaxHeight;
                if (maxHeight != null) {
                    hasMaxHeight = true;
                } else {
                    hasMaxHeight = false;
                }

                // A limit above the original size is clamped to it, so images are never enlarged;
                // maxWidth 5000 on a 4000-wide image gives 4000.
                double userMaxWidth = hasMaxWidth ? Math.min((double)originalWidth, (double)Math.round(maxWidth)) : (double)originalWidth;
                double userMaxHeight = hasMaxHeight ? Math.min((double)originalHeight, (double)Math.round(maxHeight)) : (double)originalHeight;
                boolean shouldDownscaleWidth = hasMaxWidth && maxWidth < (double)originalWidth;
                boolean shouldDownscaleHeight = hasMaxHeight && maxHeight < (double)originalHeight;
                double targetWidth = userMaxWidth;
                double targetHeight = userMaxHeight;
                // Worked example: a 4000x3000 image with maxWidth 1000 and no maxHeight gives
                // heightForMaxWidth 750, which is not above 3000, so the target is 1000x750.
                if (shouldDownscaleWidth || shouldDownscaleHeight) {
                    // Keep the aspect ratio while fitting inside both limits
                    double widthForMaxHeight = userMaxHeight * originalAspectRatio;
                    double heightForMaxWidth = userMaxWidth / originalAspectRatio;
                    // When fitting the width would overflow the height limit, the height limit
                    // wins and the width is derived from it instead.
                    if (heightForMaxWidth > userMaxHeight) {
                        targetWidth = (double)Math.round(widthForMaxHeight);
                    } else {
                        targetHeight = (double)Math.round(heightForMaxWidth);
                    }
                }

                Preconditions.checkArgumentFinite((float)targetWidth, "width");
                Preconditions.checkArgumentFinite((float)targetHeight, "height");
                BitmapFactory.Options resizeOptions = new BitmapFactory.Options();
                int requestedWidth = (int)targetWidth;
                int requestedHeight = (int)targetHeight;
                int sourceHeight = decodeBoundsOptions.outHeight;
                int sourceWidth = decodeBoundsOptions.outWidth;
                int inSampleSize = 1;
                // Picks the largest power of two that keeps both halved sides at or above the
                // target. For 4000x3000 to 1000x750 the loop goes 1, 2, 4 and stops, so decoding
                // yields about 1000x750 before exact scaling.
                if (sourceHeight > requestedHeight || sourceWidth > requestedWidth) {
                    int halfHeight = sourceHeight / 2;
                    int halfWidth = sourceWidth / 2;

                    while(halfHeight / inSampleSize >= requestedHeight && halfWidth / inSampleSize >= requestedWidth) {
                        inSampleSize *= 2;
                    }
                }

                resizeOptions.inSampleSize = inSampleSize;
                Bitmap scaledBitmapSample = BitmapFactory.decodeFile(path, resizeOptions);
                if (scaledBitmapSample == null) {
                    return path;
                }

                File newFile = saveScaledBitmap(scaledBitmapSample, targetWidth, targetHeight, imageQuality, imageName);
                String newPath = newFile.getPath();

                // A failed Exif copy is only logged; the resized file is still returned.
                try {
                    io.flutter.plugins.imagepicker.ExifDataCopier.copyExif(new ExifInterface(path), new ExifInterface(newPath));
                } catch (Exception exception) {
                    Log.e("ImageResizer", "Error preserving Exif data on selected image: " + exception);
                }

                return newFile.getPath();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else {
            return path;
        }
    }

    /**
     * Scales to the exact target size and encodes as PNG when the bitmap has alpha (which ignores
     * quality), or as JPEG otherwise. The bytes are written to scaled_ plus the file name inside
     * the activity's cache directory, replacing any earlier file with that name.
     */
    public File saveScaledBitmap(Bitmap bitmap, Double targetWidth, Double targetHeight, int imageQuality, String fileName) throws IOException {
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth.intValue(), targetHeight.intValue(), false);
        String scaledFileName = Intrinsics.stringPlus("/scaled_", fileName);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        if (scaledBitmap.hasAlpha()) {
            Log.d("ImageResizer", "image_picker: compressing is not supported for type PNG. Returning the image with original quality");
        }

        Bitmap.CompressFormat outputFormat = scaledBitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        scaledBitmap.compress(outputFormat, imageQuality, outputStream);
        Activity targetActivity = (Activity)this.target;
        File root = targetActivity.getCacheDir();
        // The leading slash in the name still resolves under the cache directory, since
        // File(parent, child) joins the two.
        File file = new File(root, scaledFileName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(outputStream.toByteArray());
        }
        return file;
    }

    /**
     * Installs a new input configuration. The plugin stops listening to the old editing-state
     * object, a new ListenableEditingState is built from the autofill's editing state, and the
     * plugin listens to that one at the end.
     */
    public void configureAutofill(int inputType, InputConfiguration autofill) {
        io.flutter.plugin.editing.TextInputPlugin manager = (io.flutter.plugin.editing.TextInputPlugin)this.target;
        manager.d();
        manager.f = autofill;
        manager.e = new InputTarget(2, inputType);
        manager.h.removeEditingStateListener(manager);
        AutofillInfo fields = autofill.autofillInfo;
        View currentView = manager.a;
        EditingState editState = fields == null ? null : (EditingState) fields.editState;
        manager.h = new io.flutter.plugin.editing.ListenableEditingState(editState, currentView);
        if (fields == null) {
            manager.g = null;
        } else {
            SparseArray<InputConfiguration> createCache = manager.g = new SparseArray<>();
            InputConfiguration[] children = autofill.fields;
            // A lone field maps its own configuration under its unique id's hash. With child
            // fields, each child that has autofill info is mapped the same way and its current
            // text is sent through notifyValueChanged, while children without it are skipped. Ids
            // with equal hashes overwrite each other.
            if (children == null) {
                createCache.put(((String)fields.uniqueId).hashCode(), autofill);
            } else {
                for(InputConfiguration child : children) {
                    AutofillInfo childFields = child.autofillInfo;
                    if (childFields != null) {
                        manager.g.put(((String)childFields.uniqueId).hashCode(), child);
                        int viewId = ((String)childFields.uniqueId).hashCode();
                        AutofillValue value = AutofillValue.forText(((EditingState)childFields.editState).text);
                        manager.c.notifyValueChanged(currentView, viewId, value);
                    }
                }
            }
        }

        // This flag makes the next updateEditingValue restart input.
        manager.i = true;
        InputTarget type = manager.e;
        if (type.type == 3) {
            manager.o = false;
        }

        // Drops the rectangle that updateRectFromMatrix stores, until a new transform arrives.
        manager.l = null;
        manager.h.addEditingStateListener(manager);
    }

    /**
     * Maps the task outcome onto the result holder. Canceled is tested before the exception
     * because a canceled task is not successful either; an ApiException passes its own status, and
     * any other or missing exception becomes an internal error.
     */
    @Override
    public void onComplete(Task task) {
        BaseImplementation.ResultHolder sink = (BaseImplementation.ResultHolder)this.target;
        if (task.isSuccessful()) {
            sink.setResult(Status.RESULT_SUCCESS);
        } else if (task.isCanceled()) {
            sink.setFailedResult(Status.RESULT_CANCELED);
        } else {
            Exception exception = task.getException();
            if (exception instanceof ApiException) {
                sink.setFailedResult(((ApiException)exception).getStatus());
            } else {
                sink.setFailedResult(Status.RESULT_INTERNAL_ERROR);
            }
        }

    }

    /**
     * Computes a rectangle for a width by height box under the 4x4 transform and stores it, scaled
     * by display density.
     */
    public void updateRectFromMatrix(double width, double height, double[] transform) {
        io.flutter.plugin.editing.TextInputPlugin manager = (io.flutter.plugin.editing.TextInputPlugin)this.target;
        double[] corners = new double[4];
        boolean storeMatrix;
        if (transform[3] == 0.0 && transform[7] == 0.0 && transform[15] == 1.0) {
            storeMatrix = true;
        } else {
            storeMatrix = false;
        }

        // corners holds left, right, top and bottom, as the Rect below reads them; all four start
        // at the transformed origin, and the three inspect calls pass the box's other corners.
        corners[1] = transform[12] / transform[15];
        corners[0] = transform[12] / transform[15];
        corners[3] = transform[13] / transform[15];
        corners[2] = transform[13] / transform[15];
        MinMax quad = new MinMax(storeMatrix, transform, corners);
        quad.inspect(width, 0.0);
        quad.inspect(width, height);
        quad.inspect(0.0, height);
        float pixelRatio = manager.a.getContext().getResources().getDisplayMetrics().density;
        double scaleFactor = (double)pixelRatio;
        // Left and top are truncated and right and bottom rounded up, so at density 2.5 a left of
        // 10.3 becomes 25 and a right of 40.1 becomes 101.
        manager.l = new Rect((int)(corners[0] * scaleFactor), (int)(corners[2] * scaleFactor), (int)Math.ceil(corners[1] * scaleFactor), (int)Math.ceil(corners[3] * scaleFactor));
    }

    /**
     * Stores the new state and pushes it to the editing-state object. Input is restarted when a
     * restart was already requested or when the previously selected text differs from the new
     * selection.
     */
    public void updateEditingValue(EditingState newState) {
        io.flutter.plugin.editing.TextInputPlugin manager = (io.flutter.plugin.editing.TextInputPlugin)this.target;
        View view = manager.a;
        if (!manager.i) {
            EditingState lastState = manager.n;
            if (lastState != null) {
                int selectionStart = lastState.start;
                if (selectionStart >= 0) {
                    int selectionEnd = lastState.end;
                    // Only a non-empty earlier selection is compared; a selection of "abc"
                    // followed by one of "abd" differs at the third character, so input is
                    // restarted.
                    if (selectionEnd > selectionStart) {
                        int selectionLength = selectionEnd - selectionStart;
                        int newSelectionLength = newState.end - newState.start;
                        boolean changed;
                        if (selectionLength != newSelectionLength) {
                            changed = true;
                        } else {
                            changed = false;

                            for(int i = 0; i < selectionLength; ++i) {
                                // Assumes the new state's text covers its own start to end range.
                                if (lastState.text.charAt(i + selectionStart) != newState.text.charAt(i + newState.start)) {
                                    changed = true;
                                    break;
                                }
                            }
                        }

                        manager.i = changed;
                    }
                }
            }
        }

        manager.n = newState;
        manager.h.setEditingState(newState);
        if (manager.i) {
            manager.b.restartInput(view);
            manager.i = false;
        }

    }

    /**
     * Applies a new store state atomically, with the compareAndSet loop recomputing from the
     * latest value if another writer got in first. ReadError and Uninitialized are always
     * replaced, a DataState only by a strictly newer version, and a FinalState is kept. A
     * DataState at version 3 ignores a new version 3 but takes version 4.
     */
    public void updateState(StoreState newState) {
        Intrinsics.checkNotNullParameter(newState, "newState");
        MutableStateFlow state;

        Object nextState;
        Object prevValue;
        Object currentValue;
        boolean useNewState;
        do {
            state = (MutableStateFlow)this.target;
            prevValue = state.getValue();
            StoreState current = (StoreState)prevValue;
            currentValue = current;
            if (currentValue instanceof ReadError) {
                useNewState = true;
            } else {
                useNewState = Intrinsics.areEqual(currentValue, Uninitialized.INSTANCE);
            }

            if (useNewState) {
                nextState = newState;
            } else if (currentValue instanceof DataState) {
                if (newState.version > current.version) {
                    nextState = newState;
                } else {
                    nextState = current;
                }
            } else {
                if (!(currentValue instanceof FinalState)) {
                    // Any other StoreState subtype is rejected.
                    throw new NoWhenBranchMatchedException();
                }

                nextState = current;
            }

            Symbol nullSymbol = NullSurrogateKt.NULL;
            if (prevValue == null) {
                prevValue = nullSymbol;
            }

            if (nextState == null) {
                nextState = nullSymbol;
            }
        } while(!state.compareAndSet(prevValue, nextState));

    }
}
