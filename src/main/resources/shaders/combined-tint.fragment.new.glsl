#version 150
#ifndef BLEED_PIXELS
#define BLEED_PIXELS 0
#endif
in vec4 v_color;
in vec2 v_texCoords;
// u_texture is the mask: its alpha says where the tinted ground is drawn
uniform sampler2D u_texture;
uniform sampler2D u_diffuseTriangleSelector;
uniform sampler2D u_lightLevel;
uniform sampler2D u_offset;
uniform sampler2D u_tilesetIndex;
uniform sampler2D u_tilesetTexture;
uniform sampler2D u_tilesetMask;
uniform sampler2D u_normals;
uniform sampler2D u_diffuse0;
uniform sampler2D u_diffuse1;
uniform ivec2 i_tilesetTiles;
uniform int i_textureIndexSubpixels;
uniform vec3 u_ambientColor;
uniform float f_ambientColorIntensity;
uniform vec3 u_lightColor;
uniform float f_lightColorIntensity;
uniform vec3 u_lightPos;
uniform float f_lightLevelMultiplier;
uniform vec3 u_falloff;
uniform vec4 u_backgroundColor;
uniform float f_causticPow;
uniform float f_causticTimeMultiplier;
uniform float f_time;
out vec4 fragColor;

void main() {
	vec2 size = vec2(textureSize(u_texture, 0));
	vec2 bleed = vec2(float(BLEED_PIXELS)) / size;
	vec2 uv = clamp(v_texCoords, bleed, vec2(1.0) - bleed);
	vec4 mask = v_color * texture(u_texture, uv);
#ifdef HAS_MOVEMENT
	uv += (texture(u_offset, uv).rg - vec2(0.5)) * 0.05 * sin(f_time);
#endif

	// each pixel is split along its diagonal; the selector picks diffuse 0 or 1 per triangle
	vec4 selectorSample = texture(u_diffuseTriangleSelector, uv);
	float selector = selectorSample.r;
#ifdef HAS_SUBPIXEL_DIFFUSE_TRIANGLES
	vec2 subpixel = fract(uv * size);
	selector = subpixel.x > subpixel.y ? selectorSample.r : selectorSample.g;
#endif
	vec4 diffuse = mix(texture(u_diffuse0, uv), texture(u_diffuse1, uv), step(0.5, selector));

	vec4 tileset = vec4(0.0);
#ifdef HAS_TILESET
	vec2 tiles = vec2(max(i_tilesetTiles, ivec2(1)));
	float index = floor(texture(u_tilesetIndex, uv).r * 255.0 + 0.5);
	vec2 cell = vec2(mod(index, tiles.x), floor(index / tiles.x));
	vec2 tileUv = (cell + fract(uv * size / float(max(i_textureIndexSubpixels, 1)))) / tiles;
	tileset = texture(u_tilesetTexture, tileUv);
	tileset.a *= texture(u_tilesetMask, tileUv).a;
	diffuse = mix(diffuse, tileset, tileset.a);
#endif

	vec3 normal = normalize(texture(u_normals, uv).rgb * 2.0 - vec3(1.0));
	float lightLevel = texture(u_lightLevel, uv).r * f_lightLevelMultiplier;
#ifdef LIGHTPOS_AT_MOUSE
	// the panel passes no mouse position, so the light sits over the middle of the area
	vec3 lightPos = vec3(0.5, 0.5, u_lightPos.z);
#else
	vec3 lightPos = u_lightPos;
#endif
	vec3 toLight = vec3(lightPos.xy - uv, lightPos.z);
	float distance = length(toLight);
	float attenuation = 1.0 / max(u_falloff.x + u_falloff.y * distance + u_falloff.z * distance * distance, 0.0001);
	vec3 ambient = u_ambientColor * f_ambientColorIntensity;
	vec3 light = u_lightColor * f_lightColorIntensity * max(dot(normal, normalize(toLight)), 0.0) * attenuation * lightLevel;
	float caustic = 0.0;
#ifdef HAS_CAUSTICS
	caustic = pow(0.5 + 0.5 * sin((uv.x + uv.y) * 40.0 + f_time * f_causticTimeMultiplier * 6.2831853), f_causticPow) * lightLevel;
#endif
	vec3 lit = diffuse.rgb * (ambient + light) + vec3(caustic);

#if defined(DEBUG_ONLY_UV)
	fragColor = vec4(v_texCoords, 0.0, mask.a);
#elif defined(DEBUG_ONLY_BLEED_UV)
	fragColor = vec4(uv, 0.0, mask.a);
#elif defined(DEBUG_ONLY_EDGE_DIFFUSE_INDEX)
	fragColor = vec4(vec3(step(0.5, selector)), mask.a);
#elif defined(DEBUG_ONLY_EDGE_SELECTOR_INDEX)
	fragColor = vec4(selectorSample.rgb, mask.a);
#elif defined(DEBUG_ONLY_TILESET)
	fragColor = vec4(tileset.rgb, mask.a);
#elif defined(DEBUG_ONLY_LIGHT_LEVEL)
	fragColor = vec4(vec3(lightLevel), mask.a);
#elif defined(DEBUG_ONLY_DIFFUSE)
	fragColor = vec4(diffuse.rgb, mask.a);
#elif defined(DEBUG_ONLY_AMBIENT)
	fragColor = vec4(ambient, mask.a);
#elif defined(DEBUG_ONLY_DIFFUSE_AND_AMBIENT)
	fragColor = vec4(diffuse.rgb * ambient, mask.a);
#elif defined(DEBUG_ONLY_DIFFUSE_AMBIENT_AND_LIGHT)
	fragColor = vec4(diffuse.rgb * (ambient + light), mask.a);
#elif defined(DEBUG_ONLY_DIFFUSE_AMBIENT_LIGHT_AND_CAUSTICS)
	fragColor = vec4(lit, mask.a);
#elif defined(DEBUG_WITHOUT_MASKING)
	fragColor = vec4(lit, 1.0);
#elif defined(DEBUG)
	fragColor = vec4(mask.rgb, 1.0);
#else
	fragColor = mix(u_backgroundColor, vec4(lit, 1.0), mask.a);
#endif
}
