package unnamed;

public class ModelFactory implements FactoryPools.Factory<EngineJob<?>> {

    public final Engine.EngineJobFactory modelInfo;

    public ModelFactory(Engine.EngineJobFactory modelInfo) {
        this.modelInfo = modelInfo;
    }

    /**
     * The raw EngineJob construction needs the unchecked suppression.
     */
    @SuppressWarnings("unchecked")
    @Override
    public EngineJob<?> create() {
        // Every pooled job shares the factory's executors, listener and pool.
        return new EngineJob(modelInfo.diskCacheExecutor,modelInfo.sourceExecutor,modelInfo.sourceUnlimitedExecutor,
                modelInfo.animationExecutor, modelInfo.listener, modelInfo.pool);
    }
}
