/*
 * Maps each crash type to a module that is built on first use and then wraps report bodies for
 * that type. All the modules it creates share one Context, PrefsHelper and ProviderStore. resolve
 * checks the modules cache, builds the matching module on a miss, stores it, and returns that
 * module's wrapped body.
 */
package com.obnotix.sdk.core.module.registry;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import npth.core.CrashType;
import com.obnotix.sdk.core.intercept.ReportBody;

/**
 * 提供者注册中心。
 * 负责：
 *  - 维护各个 CrashType 对应的模块（CrashModule），按需创建并缓存
 */
public class ProviderRegistry {

    @SuppressLint("StaticFieldLeak")
    public static volatile ProviderRegistry instance;

    public Context appContext;
    public PrefsHelper prefs;
    public ProviderStore providers;

    // 保存“已开启”的模块，避免重复创建
    public Map<CrashType, CrashModule> modules =
            new HashMap<>();

    /**
     * The prefs helper and provider store are made once here and passed to every module that
     * resolve builds, so all the modules share them.
     */
    public ProviderRegistry(@NonNull Context ctx) {
        this.appContext = ctx;
        this.prefs = new PrefsHelper(ctx);
        this.providers = new ProviderStore(appContext);
    }

    /**
     * 根据 crashType 取得（必要时创建并缓存）对应模块，由模块处理传入的 body；
     * crashType 为空或没有对应模块时原样返回 body。
     */
    public ReportBody resolve(CrashType crashType, ReportBody body) {
        // A null crashType can't be a map key for lookup here, so the body passes through
        // unchanged.
        if (crashType == null) return body;

        // Only three crash types have a module, so any other type misses the cache on every call
        // and goes through the switch again.
        CrashModule module = modules.get(crashType);
        if (module == null) {
            switch (crashType) {
                case CRASH_ANR: {
                    module = new AnrModule(
                        appContext,
                        prefs,
                            providers
                    );
                    break;
                }
                case CRASH_JAVA_CATCH: {
                    module = new JavaCatchModule(
                            appContext,
                            prefs,
                            providers
                    );
                    break;
                }
                case CRASH_ALLOCATION: {
                    module = new AllocationModule(
                            appContext,
                            prefs,
                            providers
                    );
                    break;
                }
                default:
                    break;
            }
            // Only non-null modules are stored, so the map holds at most one module per crash type
            // and never holds a type that has no module.
            if(module != null )
                modules.put(crashType, module);
        }

        // 交给本模块处理 body
        if (module != null ) {
           // The module's filled body is the one returned.
           return module.wrap(body);
        }
        return body;
    }
}
