#version 150
in vec4 v_color;
in vec2 v_texCoords;
uniform sampler2D u_texture;
out vec4 fragColor;

void main() {
	vec4 base = v_color * texture(u_texture, v_texCoords);
#ifdef RED_GREEN
	vec3 uv = vec3(v_texCoords, 0.0);
#else
	vec3 uv = vec3(v_texCoords.x, 0.0, v_texCoords.y);
#endif
#ifdef DEBUG
	fragColor = vec4(uv, base.a);
#else
	fragColor = vec4(mix(base.rgb, uv, 0.5), base.a);
#endif
}
